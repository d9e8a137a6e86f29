package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum UpgradeType {
    DEFAULT, NONE;

    private static final UpgradeType[] cachedValues = values();

    /** Shared array of values(); callers must not modify it. */
    public static UpgradeType[] cachedValues() {
        return cachedValues;
    }

    public static UpgradeType[] getCachedValues() {
        return cachedValues;
    }
}
