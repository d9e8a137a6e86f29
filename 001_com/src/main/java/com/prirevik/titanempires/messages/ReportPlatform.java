package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum ReportPlatform {
    DEFAULT, IPHONE, IPAD;

    private static final ReportPlatform[] cachedValues = values();

    /** Shared array of values(); callers must not modify it. */
    public static ReportPlatform[] getCachedValues() {
        return cachedValues;
    }
}
