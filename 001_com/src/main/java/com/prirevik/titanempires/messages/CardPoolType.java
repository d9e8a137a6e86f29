/*
 * Lists the pool kinds. Pools are written by ordinal and read back through the cached values
 * array, so reordering constants changes what stored ordinals decode to.
 */
package com.prirevik.titanempires.messages;

public enum CardPoolType {
	NONE, INITIAL_UNITS, INITIAL_ITEMS, UNITS_A, UNITS_B, UNITS_C, ITEMS_A, ITEMS_B, ITEMS_C, UPGRADES, RANDOM, OTHER_HEARTS;
	
	private static CardPoolType[] cachedValues = values();
	
	public static CardPoolType[] getCachedValues() {
		return cachedValues;
	}

    public static CardPoolType[] cachedValues() {
        return getCachedValues();
    }
}
