package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum Rarity {
    COMMON, RARE, EPIC, LEGENDARY;

    private static final Rarity[] cachedValues = values();

    /** Shared array of values(); callers must not modify it. */
    public static Rarity[] cachedValues() {
        return cachedValues;
    }

    public static Rarity[] getCachedValues() {
        return cachedValues;
    }

    public static Rarity[] getValues() {
        return cachedValues;
    }
}
