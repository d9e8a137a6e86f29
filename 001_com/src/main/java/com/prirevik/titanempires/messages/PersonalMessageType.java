/*
 * Lists the kinds of personal message, from private and system messages to friend, referral,
 * kingdom and reward notices, and caches its values array once.
 */
package com.prirevik.titanempires.messages;

public enum PersonalMessageType {
	PRIVATE_MESSAGE, SYSTEM_MESSAGE, LEAGUE_REWARD, FRIEND_REQUEST, KINGDOM_INVITE, NEW_REFERRAL, NEW_REFERRAL_NO_REWARD, JOIN_REQUEST, KINGDOM_WAR_END_WIN, KINGDOM_PROMOTION, KINGDOM_DEMOTION, KINGDOM_WAR_END_LOSE, SEASON_REWARD, FRIEND_ACCEPT, KINGDOM_WAR_END;

	private static PersonalMessageType[] VALUES = values();

	public static PersonalMessageType[] getValues() {
		return VALUES;
	}
}
