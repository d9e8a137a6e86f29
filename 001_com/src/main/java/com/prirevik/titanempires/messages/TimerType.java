package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum TimerType {
    DEFAULT;

    private static final TimerType[] cachedValues = values();

    public static TimerType[] cachedValues() {
        return cachedValues;
    }
}
