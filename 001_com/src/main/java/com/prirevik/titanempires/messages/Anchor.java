/*
 * Lists anchor positions with UNASSIGNED first. values() is called once, and all three getters
 * return that same array instance, so writing into it changes it for every caller.
 */
package com.prirevik.titanempires.messages;

public enum Anchor
{
    UNASSIGNED, 
    CENTER, 
    TOP, 
    RIGHT, 
    LEFT, 
    BOTTOM;
    
    private static Anchor[] cachedValues;
    
    static {
        Anchor.cachedValues = values();
    }
    
    public static Anchor[] getValues() {
        return Anchor.cachedValues;
    }

    public static Anchor[] cachedValues() {
        return getValues();
    }

    public static Anchor[] getCachedValues() {
        return getValues();
    }
}
