package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum EntryFlag {
    NONE;

    private static final EntryFlag[] cachedValues = values();

    public static EntryFlag[] cachedValues() {
        return cachedValues;
    }
}
