/*
 * Lists client platforms; both accessors return one array built once from values(), shared by
 * every caller.
 */
package com.prirevik.titanempires.messages;

public enum Platform {
    DEFAULT,
    ANDROID,
    IPHONE,
    IPAD,
    WEB;
    private static Platform[] cachedValues = values();

    public static Platform[] getCachedValues() {
        return cachedValues;
    }

    public static Platform[] cachedValues() {
        return getCachedValues();
    }
}
