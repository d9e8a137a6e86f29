/*
 * Holds the bonus kinds. TimedEvents sends each one by its ordinal, so the order of the constants
 * is the wire encoding and new constants belong at the end.
 */
package com.prirevik.titanempires.messages;

public enum BonusType {
NONE,
DIAMOND_SALE_10,
CHEAPER_RESOURCE_FILL,
CHEAPER_WALL_UPGRADE,
FASTER_ESSENCE_GENERATION,
DOUBLE_SOCIAL_GIFTS,
HOLIDAY_TREASURE,
BONUS_RAID_RESOURCES,
TREASURE_CHEST_SALE,
TRIAL_VIP,
VIP_DOUBLE_REWARDS,
CHEAPER_BARRACKS_BOOST,
CHEAPER_VIP,
;

/**
 * values() builds a new array on every call, but this one is shared, so callers must not write
 * into it.
 */
private static BonusType[] cachedValues = BonusType.values();

public static BonusType[] getCachedValues() {
	return cachedValues;
}

    public static BonusType[] cachedValues() {
        return getCachedValues();
    }
}
