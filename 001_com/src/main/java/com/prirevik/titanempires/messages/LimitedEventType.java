/*
 * Names limited-event kinds and keeps one copy of values(), so repeated calls to either getter
 * allocate no new array.
 */
package com.prirevik.titanempires.messages;

public enum LimitedEventType {
DEFAULT,
SPECIAL_DIAMOND_ALL_END,
SPECIAL_DIAMOND_2_END,
SPECIAL_DIAMOND_3_END,
SPECIAL_DIAMOND_4_END,
SPECIAL_DIAMOND_5_END,
WAR_LOOT_LAST_COLLECTED,
LAST_WAR_ATTACK,
;

/**
 * Both getters return this array as is, so callers must not modify it.
 */
private static LimitedEventType[] cachedValues = LimitedEventType.values();

public static LimitedEventType[] getCachedValues() {
	return cachedValues;
}

    public static LimitedEventType[] cachedValues() {
        return getCachedValues();
    }
}
