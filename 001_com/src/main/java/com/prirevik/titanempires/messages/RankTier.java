/*
 * Declares three constants; getValues, cachedValues and getCachedValues all return one cached
 * values() array that every caller shares.
 */
package com.prirevik.titanempires.messages;

public enum RankTier {

    RANK, //0
    MASTER, //1
    GRANDMASTER; //2

    private static RankTier[] cachedValues = values();

    public static RankTier[] getCachedValues() {
        return cachedValues;
    }

    public static RankTier[] cachedValues() {
        return getCachedValues();
    }

    public static RankTier[] getValues() {
        return getCachedValues();
    }
}
