package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum MapObjectType {
    ROCK_1X1, LEVEL_UP_AVAILABLE, LEVEL_UP_IN_PROGRESS, LEVEL_UP_NEED_TITANITE, NEED_TITAN_TAVERN_UPGRADE, TITAN_AT_MAX_LEVEL, TITAN_LOCKED;

    private static final MapObjectType[] cachedValues = values();

    /** Shared array of values(); callers must not modify it. */
    public static MapObjectType[] cachedValues() {
        return cachedValues;
    }

    public static MapObjectType[] getValues() {
        return cachedValues;
    }
}
