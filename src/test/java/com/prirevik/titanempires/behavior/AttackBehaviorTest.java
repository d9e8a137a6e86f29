/*
 * Makes a fresh city before each test and places grunts and cannon buildings at positions measured
 * in cells. AttackBehavior is then driven directly, not through a battle loop. Projectile attacks
 * come from EffectFactory and are resolved by calling onHit with null arguments. The shield case
 * casts SHIELD_WALL on a rook and then calls the static dealDamage from a building. The tests
 * check splash reach, how much damage shield stacks absorb, and a grunt's attack phase after
 * repeated hits on a wall.
 */
package com.prirevik.titanempires.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.combatskill.SkillRegistry;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.game.targeting.DamageFlags;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.Skill;
import com.prirevik.titanempires.messages.SkillType;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;

import org.junit.Before;
import org.junit.Test;

/** A unit's hit splashes only as wide as its SPLASH_RADIUS (unitstats.tab); a rook shield stops a point of a hit per stack. */
public class AttackBehaviorTest {

    private CombatCity city;
    private float cell;

    @Before
    public void setUp() {
        city = new CombatCity(ZoneType.values()[0], 1f);
        cell = city.getGame().getCellSize();
    }

    /**
     * The side argument is stored as the unit's priority; health is filled to getMaxHealth after
     * the level is set, and the unit is added to the city so attacks can find it.
     */
    private UnitImpl unit(UnitKind kind, int side, float x, float y) {
        UnitImpl unit = new UnitImpl(city, kind);
        unit.setLevel(1);
        unit.setPositionXYZ(x, y, 0);
        unit.setHealth((float) unit.getMaxHealth());
        unit.setPriority(side);
        city.addEvent(unit);
        return unit;
    }

    /**
     * Every building starts as a cannon on the x axis at 100 health, the baseline the damage
     * checks compare against.
     */
    private CityBuilding building(float x) {
        CityBuilding building = new CityBuilding(city);
        building.setBuildingType(BuildingType.CANNON);
        building.setPosition(new Vector3(x, 0, 0));
        building.setHealth(100f);
        city.addUnitEntry(building);
        return building;
    }

    @Test
    public void aGruntHitsOnlyItsTarget() {
        // a grunt has splash radius 0, so a building a tile from its target is left alone
        UnitImpl grunt = unit(UnitKind.GRUNT, 1, 0, 0);
        // Target at two cells and neighbour at three cells stand exactly one tile apart.
        CityBuilding target = building(2 * cell);
        CityBuilding beside = building(3 * cell);
        AttackBehavior<?> attack = EffectFactory.createProjectileEffect(grunt, target, target.getPosition().cpy(), 1);
        // One hit is resolved at once, without waiting for a projectile to fly.
        attack.onHit(null, null);
        assertTrue(target.getHealthValue() < 100f);
        // Zero tolerance, so any splash damage at all fails the test.
        assertEquals(100f, beside.getHealthValue(), 0f);
    }

    @Test
    public void aShieldWallStopsOnlyAsMuchDamageAsItHasStacks() {
        // a level 1 SHIELD_WALL gives STAT_X = 10 stacks; a cannon hits for 12
        HeroUnit rook = new HeroUnit(city);
        rook.setUnitType(UnitKind.ROOK);
        rook.setHealth(100f);
        city.addEvent(rook);
        Skill data = new Skill();
        data.type = SkillType.SHIELD_WALL;
        data.level = 1;
        SkillRegistry.castSkill(rook, data).cast(false);
        // 12 damage against 10 stacks lets 2 through, so the rook's 100 health drops to 98.
        AttackBehavior.dealDamage(building(0), rook, DamageFlags.DEFAULT, 12f);
        assertEquals(98f, rook.getHealthValue(), 0.001f);
        // Absorbing more than its stacks uses the shield up, so the ROOK_SHIELD buff must be gone.
        assertNull(rook.getEffect(BuffType.ROOK_SHIELD));
    }

    @Test
    public void aGruntAtAWallStartsItsStageAgainAfterThreeHits() {
        // the stage counts hits from the wall's health when the attack began, not the grunt's max health (60)
        UnitImpl grunt = unit(UnitKind.GRUNT, 1, 0, 0);
        CityBuilding wall = building(cell);
        // The type changes to WALL only after building() has registered it as a cannon.
        wall.setBuildingType(BuildingType.WALL);
        AttackBehavior<?> attack = EffectFactory.createProjectileEffect(grunt, wall, wall.getPosition().cpy(), 1);
        for (int i = 0; i < 3; i++) {
            attack.onHit(null, null);
        }
        // Three hits bring the phase counter back to 0.
        assertEquals(0, grunt.getAttackPhase());
    }
}
