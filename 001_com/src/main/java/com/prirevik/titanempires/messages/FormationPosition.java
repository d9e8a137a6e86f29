/*
 * Enumerates ten formation slots, a default plus three rows of left, middle and right positions,
 * behind one cached values array.
 */
package com.prirevik.titanempires.messages;

public enum FormationPosition {
	DEFAULT, FIRST_LEFT, FIRST_MIDDLE, FIRST_RIGHT, SECOND_LEFT, SECOND_MIDDLE, SECOND_RIGHT, THIRD_LEFT, THIRD_MIDDLE, THIRD_RIGHT;

	/**
	 * Every accessor returns this same array instance.
	 */
	private static FormationPosition[] VALUES = values();

	public static FormationPosition[] getValues() {
		return VALUES;
	}

    public static FormationPosition[] cachedValues() {
        return getValues();
    }

    public static FormationPosition[] getCachedValues() {
        return getValues();
    }
}
