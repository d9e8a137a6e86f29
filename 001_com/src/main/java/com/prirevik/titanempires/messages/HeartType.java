/*
 * Enumerates four heart kinds and builds one array of them at class load, which both accessors
 * return.
 */
package com.prirevik.titanempires.messages;

public enum HeartType
{
    NONE,

    HEART_SOLO,

    HEART_GROUP,

    HEART_GROUP_2;


    private static HeartType[] cachedValues = values();

    public static HeartType[] getValues()
    {
        return cachedValues;
    }

    public static HeartType[] cachedValues() {
        return getValues();
    }
}
