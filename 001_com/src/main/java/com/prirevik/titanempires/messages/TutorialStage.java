/*
 * Names the tutorial stages that TutorialAct sends by ordinal, so constant order is part of the
 * wire format.
 */
package com.prirevik.titanempires.messages;

public enum TutorialStage {
	INTRO,
	COMBAT,
	BASE_MANAGEMENT,
	FREE_ROLLS,
	ITEM_MANAGEMENT,
	EQUIP_HEROES,
	WAR_SETUP,
	WAR_FIRST_RUN,
	WAR_FIRST_SURGE_RUN,
	LEVEL_TITAN,
	RAIL_INTRO,
	FIRST_TIME_NOTIFS,
	DEFAULT;
	
	/**
	 * One array shared by every caller, unlike values(), which copies.
	 */
	private static TutorialStage[] cachedValues;
	
	static {
		cachedValues = values();
	}
	
	static public TutorialStage[] getValues() {
		return cachedValues;
	}

    public static TutorialStage[] cachedValues() {
        return getValues();
    }

}
