package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum ActionType {
    DEFAULT;

    private static final ActionType[] cachedValues = values();

    public static ActionType[] cachedValues() {
        return cachedValues;
    }
}
