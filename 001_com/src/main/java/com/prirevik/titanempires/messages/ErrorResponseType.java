/*
 * Lists the error response kinds, whose ordinals are the wire values, and caches the values array
 * once for index lookup.
 */
package com.prirevik.titanempires.messages;

public enum ErrorResponseType {
    DEFAULT,
    RETRY,
    STICKY,
    DISCONNECT;
    
    private static ErrorResponseType[] cachedValues;

    static {
        ErrorResponseType.cachedValues = values();
    }

    public static ErrorResponseType[] getValues() {
        return ErrorResponseType.cachedValues;
    }
}
