package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum Multiplier {
    ONE;

    private static final Multiplier[] cachedValues = values();

    public static Multiplier[] cachedValues() {
        return cachedValues;
    }

    public static Multiplier[] getCachedValues() {
        return cachedValues;
    }
}
