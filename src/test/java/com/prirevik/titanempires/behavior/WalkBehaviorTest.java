/*
 * Sends a level 1 grunt from the origin toward a point ten cells west and checks the facing stored
 * in its time scale. start must come before update. After an update of 100, Facing.isMirrored
 * reads the west-facing heading from getTimeScale.
 */
package com.prirevik.titanempires.behavior;

import static org.junit.Assert.assertTrue;

import com.prirevik.titanempires.effects.Facing;
import com.prirevik.titanempires.game.entity.CombatCity;
import com.prirevik.titanempires.game.entity.UnitImpl;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;

import org.junit.Test;

/** A walking unit turns to its heading, which the unit's renderer (DecalActor) draws. */
public class WalkBehaviorTest {

    @Test
    public void aUnitWalkingWestIsDrawnFacingWest() {
        CombatCity city = new CombatCity(ZoneType.values()[0], 1f);
        UnitImpl grunt = new UnitImpl(city, UnitKind.GRUNT);
        grunt.setLevel(1);
        grunt.setPositionXYZ(0, 0, 0);
        WalkBehavior walk = EffectFactory.createPositionEffect(grunt, -10 * city.getGame().getCellSize(), 0, 0);
        walk.start();
        walk.update(100);
        assertTrue(Facing.isMirrored(grunt.getTimeScale()));
    }
}
