/*
 * Lists login methods; getValues hands every caller one shared array, so a change to it is seen by
 * all.
 */
package com.prirevik.titanempires.messages;

public enum LoginType {
	EMAIL,
	GOOGLE_PLUS,
	GAME_CENTER,
	FACEBOOK,
	GAME_CIRCLE,
	FORCED,
	DEVICE;

	private static LoginType[] CACHED_VALUES = LoginType.values();

	public static LoginType[] getValues() {
		return CACHED_VALUES;
	}

}
