package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum ArmyStatType {
    DEFAULT;

    private static final ArmyStatType[] cachedValues = values();

    /** Shared array of values(); callers must not modify it. */
    public static ArmyStatType[] getValues() {
        return cachedValues;
    }
}
