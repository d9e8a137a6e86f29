package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum Tier {
    DEFAULT, WHITE, BLACK, BLUE, PURPLE, GREEN, YELLOW, ORANGE, RED, PINK, BROWN;

    private static final Tier[] cachedValues = values();

    /** Shared array of values(); callers must not modify it. */
    public static Tier[] allValues() {
        return cachedValues;
    }

    public static Tier[] cachedValues() {
        return cachedValues;
    }

    public static Tier[] getCachedValues() {
        return cachedValues;
    }

    public static Tier[] getTiers() {
        return cachedValues;
    }

    public static Tier[] getValues() {
        return cachedValues;
    }

    public static Tier[] valueArray() {
        return cachedValues;
    }

    public static Tier[] valuesArray() {
        return cachedValues;
    }
}
