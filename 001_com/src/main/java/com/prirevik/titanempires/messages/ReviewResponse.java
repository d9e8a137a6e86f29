/*
 * Three review outcomes; getValues and cachedValues return one shared array built once from
 * values().
 */
package com.prirevik.titanempires.messages;

public enum ReviewResponse {
    NO_RESPONSE, REVIEWED, NEVER;
    
    private static ReviewResponse[] VALUES = ReviewResponse.values();
    
    public static ReviewResponse[] getValues() {
        return VALUES;
    }

    public static ReviewResponse[] cachedValues() {
        return getValues();
    }
}
