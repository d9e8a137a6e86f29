/*
 * Declares three constants and caches one values() array; both accessors return that same shared
 * array, so callers must not modify it.
 */
package com.prirevik.titanempires.messages;

public enum RankCategory {

    BATTLE, //0
    ARENA, //1
    TITAN_POWER; //2

    private static RankCategory[] cachedValues = values();

    public static RankCategory[] getCachedValues() {
        return cachedValues;
    }

    public static RankCategory[] cachedValues() {
        return getCachedValues();
    }
}
