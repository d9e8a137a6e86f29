/*
 * Decides whether an attack zone can hit a unit kind by splitting kinds into special and ordinary
 * through UnitStats.isSpecial. AIR hits only special kinds, GROUND only ordinary ones, and
 * AIR_AND_GROUND hits both.
 */
package com.prirevik.titanempires.game.data.unit;

import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.messages.UnitKind;

/** Defines zones for targetting an attack. */
public enum TargetZone {
    GROUND, AIR, AIR_AND_GROUND;

    public boolean canTarget(UnitKind target) {
        // AIR_AND_GROUND can target anything
        boolean result = true;
        switch (this) {
            case AIR:
                // AIR replaces the default true with the special flag, so ordinary kinds are
                // rejected.
                result = UnitStats.isSpecial(target);
                break;
            case GROUND:
                if (UnitStats.isSpecial(target)) {
                    result = false;
                }
                break;
            // AIR_AND_GROUND lands here and keeps the initial true.
            default:
        }
        return result;
    }

    public boolean canTargetUnit(Unit other) {
        // Judges a unit only by its kind, so any per-unit state has no effect on the answer.
        return canTarget(other.getUnitType());
    }
}
