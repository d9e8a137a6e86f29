package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum DefenseSlot {
    DEFAULT;

    private static final DefenseSlot[] cachedValues = values();

    public static DefenseSlot[] cachedValues() {
        return cachedValues;
    }
}
