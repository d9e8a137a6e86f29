package com.prirevik.titanempires.game.entity;

/**
 * Keys for a unit's tracked stats.
 *
 */
public enum StatKey {
    /**
     * The slot each key uses is chosen by the caller. UnitImpl keeps DAMAGE_TAKEN in the float slot.
     */
    JUMP_COUNT,
    DAMAGE_TAKEN,
    BUILDINGS_DESTROYED,
    TINY_JUMP_DIST,
    BUILDING_ID
}
