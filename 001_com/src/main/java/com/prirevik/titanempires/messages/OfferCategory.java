package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum OfferCategory {
    NONE;

    private static final OfferCategory[] cachedValues = values();

    public static OfferCategory[] cachedValues() {
        return cachedValues;
    }
}
