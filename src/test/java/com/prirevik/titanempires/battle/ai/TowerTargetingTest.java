/*
 * Builds a city with one archer tower at the origin and four grunts placed in whole cells, then
 * checks that TowerBehavior.findTarget returns the living grunt closest to the tower within range.
 * Each grunt isolates one rule. The grunt one cell away is nearest but dead, and the one at twenty
 * cells is out of range. The one at three cells must beat the one at five.
 */
package com.prirevik.titanempires.battle.ai;

import static org.junit.Assert.assertSame;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;

import org.junit.Test;

/** A defence tower picks, among living enemies, the nearest one inside its range (defensebuildingstats.tab). */
public class TowerTargetingTest {

    /**
     * Sets a level 1 grunt to full health with priority 1 at (x, y), then adds it to the city so
     * the tower's search can see it.
     */
    private static UnitImpl attacker(CombatCity city, float x, float y) {
        UnitImpl unit = new UnitImpl(city, UnitKind.GRUNT);
        unit.setLevel(1);
        unit.setPositionXYZ(x, y, 0);
        unit.setHealth((float) unit.getMaxHealth());
        unit.setPriority(1);
        city.addEvent(unit);
        return unit;
    }

    @Test
    public void archerTowerPicksTheNearestLivingEnemyInRange() {
        CombatCity city = new CombatCity(ZoneType.values()[0], 1f);
        CityBuilding tower = new CityBuilding(city);
        tower.setBuildingType(BuildingType.ARCHER_TOWER);
        tower.setPosition(new Vector3(0, 0, 0));
        tower.setHealth(1000f);
        city.addUnitEntry(tower);
        float cell = tower.getBattleState().getGame().getCellSize();
        UnitImpl far = attacker(city, 5 * cell, 0);
        UnitImpl near = attacker(city, 0, 3 * cell);
        UnitImpl outOfRange = attacker(city, 20 * cell, 0);
        UnitImpl deadNearest = attacker(city, cell, 0);
        deadNearest.setHealth(0f);

        TowerBehavior rule = new TowerBehavior(BuildingType.ARCHER_TOWER);
        assertSame(near, rule.findTarget(tower, city));
    }
}
