package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum ArenaMode {
    ARENA;

    private static final ArenaMode[] cachedValues = values();

    /** Shared array of values(); callers must not modify it. */
    public static ArenaMode[] getCachedValues() {
        return cachedValues;
    }

    public static ArenaMode[] getConstants() {
        return cachedValues;
    }
}
