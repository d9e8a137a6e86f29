/*
 * Lists the kinds of buff an entity can carry and sorts them into groups through switch-based
 * checks. Buff and CombatSkillBuff read these checks to decide durations, events and damage.
 */
package com.prirevik.titanempires.game.buff;

import com.prirevik.titanempires.game.data.item.ItemStats;
import com.prirevik.titanempires.messages.ItemType;

public enum BuffType {
    NO_PARTICLE_ZONE,
    MOVE_SPEED_MULTIPLIER,
    STUN,
    CASTING_DAMAGE,
    CASTING_DOT,
    HEALER_HEAL,
    UNTARGETABLE,
    UNTARGETABLE_COOLDOWN,
    STACKING_DAMAGE,
    STACKING_DAMAGE_STACK,
    INVULNERABLE,
    INVISIBLE,
    FORTIFIED,
    FORTIFIED_FLASHING,
    DWARVEN_DEFENSIVE_DOOM,
    MARKSMAN_FORTIFIED_COUNTDOWN,
    MARKSMAN_FORTIFIED,
    WAR_BUILDING_FIRE,
    WAR_BUILDING_RECOMMENDED,
    WAR_BUILDING_SMOKE,
    // Unique
    ACOLYTE_STACK,
    CAPTAIN_HEROIC_CHARGE,
    CAPTAIN_MARK,
    DRUID_KARMA,
    DRUID_PACIFISM,
    OGRE_SQUABBLE,
    ORC_BLOODRAGE,
    ORC_FRENZY,
    ORC_FURY_SLASH,
    ORC_BERZERKING,
    ENGINEER_REFUEL,
    ENGINEER_SHOCKED,
    GOBLIN_RAZORS_EDGE,
    STITCHES_UNTARGETABLE,
    STITCHES_ILLUSION,
    STITCHES_POWERUP,
    SHOCKWAVE_COOLDOWN,
    FROZEN_WATER,
    AURORA_ICY_WINDS,
    AURORA_DEEP_FREEZE,
    ROOK_CASTLE,
    ROOK_SHIELD,
    ROOK_CHECKMATE_READY,
    ROOK_CHECKMATE,
    ROOK_CASTLE_TELEPORT;

    /**
     * CombatSkillBuff cuts the duration of these three types to a quarter when both source and
     * target are units.
     */
    public boolean isDisabling() {
        switch (this) {
            case STUN:
            case ENGINEER_SHOCKED:
            case AURORA_DEEP_FREEZE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Buff.applyEffect posts a timed event with the remaining time for each of these types.
     */
    public boolean isSpecialEffect() {
        switch (this) {
            case CAPTAIN_MARK:
            case STITCHES_POWERUP:
            case ROOK_SHIELD:
            case ROOK_CHECKMATE:
            case ROOK_CASTLE_TELEPORT:
            case NO_PARTICLE_ZONE:
            case INVISIBLE:
            case DWARVEN_DEFENSIVE_DOOM:
            case AURORA_DEEP_FREEZE:
                return true;
            default:
                return false;
        }
    }

    public boolean isCastingDot() {
        switch (this) {
            case CASTING_DOT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Only CASTING_DOT returns a value, taken from the item stat table at the buff's magnitude;
     * Buff.advance deals it once per second and BuffHelper.getBuffValue scales it by the remaining
     * time.
     */
    public float getCastingDotValue(int magnitude) {
        switch (this) {
            case CASTING_DOT:
                return ItemStats.getItemStat(ItemType.CASTING_DOT, magnitude);
            default:
                return 0;
        }
    }
}
