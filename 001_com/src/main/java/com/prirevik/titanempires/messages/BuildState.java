package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum BuildState {
    IDLE;

    private static final BuildState[] cachedValues = values();

    public static BuildState[] cachedValues() {
        return cachedValues;
    }
}
