package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum CooldownType {
    NONE;

    private static final CooldownType[] cachedValues = values();

    public static CooldownType[] cachedValues() {
        return cachedValues;
    }
}
