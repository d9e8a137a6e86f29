package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum ResponseStatus {
    NO_RESPONSE;

    private static final ResponseStatus[] cachedValues = values();

    public static ResponseStatus[] getValues() {
        return cachedValues;
    }
}
