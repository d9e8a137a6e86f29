/*
 * Names three zone kinds. The getters hand out one array built once from values(), shared by every
 * caller rather than a fresh copy each time.
 */
package com.prirevik.titanempires.messages;

public enum ZoneType
{
    PLAINS, 
    ARENA, 
    WAR;
    
    private static ZoneType[] cachedValues;
    
    static {
        ZoneType.cachedValues = values();
    }
    
    public static ZoneType[] getValues() {
        return ZoneType.cachedValues;
    }

    public static ZoneType[] cachedValues() {
        return getValues();
    }

    public static ZoneType[] getCachedValues() {
        return getValues();
    }
}
