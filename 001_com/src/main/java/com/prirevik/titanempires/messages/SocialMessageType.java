package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum SocialMessageType {
    PRIVATE_MESSAGE;

    private static final SocialMessageType[] cachedValues = values();

    public static SocialMessageType[] getValues() {
        return cachedValues;
    }
}
