/*
 * Enumerates client flags; each constant's name serves as its preference key.
 */
package com.prirevik.titanempires.util;

public enum ClientFlag {
	VIEWED_JOIN_KINGDOM,
	SAVED_SOCIAL_TAB,
}
