/*
 * Five store platforms; getValues gives every caller the same array, filled once at class load, so
 * it must not be modified.
 */
package com.prirevik.titanempires.messages;

public enum StorePlatform
{
    DEFAULT,
    GOOGLE,
    AMAZON,
    IOS,
    OTHER;
    
    private static StorePlatform[] cachedValues;
    
    static
    {
        cachedValues = values();
    }
    
    public static StorePlatform[] getValues()
    {
        return StorePlatform.cachedValues;
    }
}
