package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum ActivityType {
    BATTLE;

    private static final ActivityType[] cachedValues = values();

    public static ActivityType[] cachedValues() {
        return cachedValues;
    }
}
