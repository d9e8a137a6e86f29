/*
 * Four treasure purchase kinds, sent by ordinal, with NONE as the fallback for any unknown index.
 */
package com.prirevik.titanempires.messages;

public enum BuyTreasureType {
    NONE,
    ONE,
    TEN,
    THREE;
    
    private static BuyTreasureType[] cachedValues;
    
    static {
        BuyTreasureType.cachedValues = BuyTreasureType.values();
    }
    
    public static BuyTreasureType[] getValues() {
        return BuyTreasureType.cachedValues;
    }
}
