/*
 * Keys for the optional string entries in a chat message's extra map. ChatMessage writes and reads
 * them by ordinal, so reordering or inserting constants changes how stored data decodes; getValues
 * returns one cached array shared by every caller.
 */
package com.prirevik.titanempires.messages;

public enum ChatExtraKey {

	BATTLE_ID,
	BATTLE_VERSION,
	FLAG_AS_NEW,
	FORTIFY_BUILDING_ID,
	FORTIFY_BUILDING_TYPE,
	FORTIFY_BUILDING_LEVEL,
	FORTIFIED_BY_NAME,
	SAVE_AVAILABLE_UNTIL,
	SAVED_BY_NAME,
	ATTACKER_MMR,
	CONQUEST_POINTS,
	OTHER_CONQUEST_POINTS,
	WAR_START_TIME,
	WINNER_KINGDOM_ID,
	WAR_SURRENDERED,
	ARMY_SURVIVED,
	DEFENDER_MMR,
	DEFENDER_VIP,
	REWARD,
	PRIREVIK_STAFF;

	private static ChatExtraKey[] cachedValues = values();

	public static ChatExtraKey[] getValues() {
		return cachedValues;
	}

}
