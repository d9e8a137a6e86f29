/*
 * Defines three claim states and hands out one shared array of them built once.
 */
package com.prirevik.titanempires.messages;

public enum ClaimState
{
	NONE,
	COMPLETE,
	CLAIMED;

	private static ClaimState[] cachedValues = values();

	public static ClaimState[] getCachedValues()
	{
		return cachedValues;
	}

    public static ClaimState[] cachedValues() {
        return getCachedValues();
    }
}
