/*
 * Declaration order fixes the ordinals that Item writes and reads, so inserting or reordering
 * constants changes how existing data decodes.
 */
package com.prirevik.titanempires.messages;

public enum ItemType {
    DEFAULT,
    HEALTH_BOOST,
    DAMAGE_BOOST,
    ATTACK_SPEED,
    NUMBER_4,
    MOVE_SPEED,
    NUMBER_6,
    NUMBER_7,
    CRIT_CHANCE,
    NUMBER_9,
    NUMBER_10,
    NUMBER_11,
    CASTING_DAMAGE,
    CASTING_HEALS,
    LIFESTEAL,
    NUMBER_15,
    EXPLODE_DEATH,
    NUMBER_17,
    ALLIED_DAMAGE,
    ALLIED_ATTACK_SPEED,
    ALLIED_MOVE_SPEED,
    CASTING_DOT,
    NUMBER_22,
    PHASE,
    MANA_REGEN,
    STACKING_DAMAGE;
    
    /**
     * values() returns a new array on each call; this one is built once and shared by all three
     * accessors, so callers must not modify it.
     */
    private static ItemType[] cachedValues = ItemType.values();
    
    public static ItemType[] getCachedValues() {
        return cachedValues;
    }

    public static ItemType[] cachedValues() {
        return getCachedValues();
    }

    public static ItemType[] getValues() {
        return getCachedValues();
    }
}
