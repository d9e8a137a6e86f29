package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum ArenaType {
    ARENA;

    private static final ArenaType[] cachedValues = values();

    public static ArenaType[] cachedValues() {
        return cachedValues;
    }
}
