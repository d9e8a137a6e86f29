/*
 * Lists location kinds whose ordinals are the wire values, caching values() once for index lookup.
 */
package com.prirevik.titanempires.messages;

public enum LocationType {
    DEFAULT,
    KINGDOM_FLAG;
    
    private static LocationType[] cachedValues;

    static {
        LocationType.cachedValues = values();
    }

    public static LocationType[] getValues() {
        return LocationType.cachedValues;
    }
}
