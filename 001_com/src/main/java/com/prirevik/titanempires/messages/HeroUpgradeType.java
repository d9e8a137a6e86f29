package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum HeroUpgradeType {
    NONE;

    private static final HeroUpgradeType[] cachedValues = values();

    public static HeroUpgradeType[] getValues() {
        return cachedValues;
    }
}
