/*
 * Builder states that BuilderInfo sends as ordinals, so reordering these constants changes what
 * each number in a message means.
 */
package com.prirevik.titanempires.messages;

public enum BuilderStatus
{
    IDLE,
    BUILDING,
    UPGRADING,
    REMOVING_OBSTACLE,
    TRANSPORTING,
    TRADING,
    FORTIFYING;
    
    private static BuilderStatus[] cachedValues;
    
    static
    {
        cachedValues = values();
    }
    
    /**
     * Returns one array built at class load and shared by all callers.
     */
    public static BuilderStatus[] getValues()
    {
        return BuilderStatus.cachedValues;
    }

    public static BuilderStatus[] cachedValues() {
        return getValues();
    }
}
