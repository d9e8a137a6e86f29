package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum BoostType {
    DEFAULT;

    private static final BoostType[] cachedValues = values();

    /** Shared array of values(); callers must not modify it. */
    public static BoostType[] getValues() {
        return cachedValues;
    }
}
