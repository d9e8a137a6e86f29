package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum MemberRole {
    RULER, ELDER, MEMBER, PROVISIONAL;

    private static final MemberRole[] cachedValues = values();

    /** Shared array of values(); callers must not modify it. */
    public static MemberRole[] cachedValues() {
        return cachedValues;
    }

    public static MemberRole[] getCachedValues() {
        return cachedValues;
    }

    public static MemberRole[] getValues() {
        return cachedValues;
    }
}
