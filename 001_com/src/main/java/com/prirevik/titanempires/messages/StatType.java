package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum StatType {
    DEFAULT, NONE;

    private static final StatType[] cachedValues = values();

    public static StatType[] cachedValues() {
        return cachedValues;
    }
}
