package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum FeatureType {
    NONE;

    private static final FeatureType[] cachedValues = values();

    public static FeatureType[] cachedValues() {
        return cachedValues;
    }
}
