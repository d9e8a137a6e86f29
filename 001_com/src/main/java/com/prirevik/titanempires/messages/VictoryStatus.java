/*
 * Lists victory outcomes and keeps a cached values() array, so lookups by ordinal avoid a fresh
 * array copy each time.
 */
package com.prirevik.titanempires.messages;

public enum VictoryStatus
{
    /**
     * Ordinals do not follow star count: THREE_STAR is 1 and ONE_STAR is 2.
     */
    NONE, THREE_STAR, ONE_STAR, TWO_STAR;
    
    private static VictoryStatus cachedValues[] = values();
    
    public static VictoryStatus[] getValues()
    {
        return cachedValues;
    }

    public static VictoryStatus[] cachedValues() {
        return getValues();
    }
}
