/*
 * Names the two reward kinds and caches the values array, so getValues and cachedValues return the
 * same instance.
 */
package com.prirevik.titanempires.messages;

public enum RewardType {
	DEFAULT,
	TREASURE_REWARD;

	private static RewardType[] VALUES = values();

	public static RewardType[] getValues() {
		return VALUES;
	}

    public static RewardType[] cachedValues() {
        return getValues();
    }
}
