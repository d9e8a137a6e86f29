package com.prirevik.titanempires.messages;

public enum ResourceType2 {
	POSITION, DIAMONDS, TYPE, AMOUNT, LEVEL, UPSELL, ID, ENTRY_POINT, PRODUCT_ID, REASON, REASON_2, TIER, ENABLED;
    /**
     * The array is built once and shared, so callers must not change it; readers index it by wire
     * ordinal.
     */
    private static ResourceType2[] cachedValues = values();
    public static ResourceType2[] getValues() { return cachedValues; }
}
