package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum MemberPolicy {
    ANYONE, INVITE, PRIVATE;

    private static final MemberPolicy[] cachedValues = values();

    /** Shared array of values(); callers must not modify it. */
    public static MemberPolicy[] cachedValues() {
        return cachedValues;
    }

    public static MemberPolicy[] getCachedValues() {
        return cachedValues;
    }

    public static MemberPolicy[] getPolicies() {
        return cachedValues;
    }

    public static MemberPolicy[] getValues() {
        return cachedValues;
    }

    public static MemberPolicy[] getLevels() {
        return cachedValues;
    }
}
