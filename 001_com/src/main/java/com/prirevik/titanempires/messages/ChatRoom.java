/*
 * Chat channels, sent by ordinal; unknown ordinals decode to GLOBAL, and getValues shares one
 * cached array.
 */
package com.prirevik.titanempires.messages;

public enum ChatRoom {

	GLOBAL,
	KINGDOM,
	VIP;

	private static ChatRoom[] cachedValues = values();

	public static ChatRoom[] getValues() {
		return cachedValues;
	}

}
