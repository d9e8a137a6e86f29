package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum TimerState {
    NONE;

    private static final TimerState[] cachedValues = values();

    public static TimerState[] cachedValues() {
        return cachedValues;
    }
}
