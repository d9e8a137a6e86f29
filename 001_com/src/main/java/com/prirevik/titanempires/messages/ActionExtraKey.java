/*
 * Lists the extra keys an action can carry; getValues returns one array built once at class load.
 */
package com.prirevik.titanempires.messages;

public enum ActionExtraKey {
	POSITION, DIAMONDS, TYPE, AMOUNT, LEVEL, UPSELL, ID, ENTRY_POINT, PRODUCT_ID, REASON, REASON_2, TIER, ENABLED;
    private static ActionExtraKey[] cachedValues = values();
    public static ActionExtraKey[] getValues() { return cachedValues; }
}
