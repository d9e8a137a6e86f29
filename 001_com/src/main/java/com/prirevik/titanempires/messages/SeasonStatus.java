/*
 * Three season states, with getValues returning one array of them that is built once at class load
 * and shared by all callers.
 */
package com.prirevik.titanempires.messages;

public enum SeasonStatus
{
    ACTIVE,
    RETIRED,
    UPCOMING;
    
    private static SeasonStatus[] cachedValues;
    
    static
    {
        cachedValues = values();
    }
    
    public static SeasonStatus[] getValues()
    {
        return SeasonStatus.cachedValues;
    }

    public static SeasonStatus[] cachedValues() {
        return getValues();
    }
}
