/*
 * Thirteen constants in declaration order; getValues returns one array cached from values(), so
 * ordinal lookups allocate no fresh copy.
 */
package com.prirevik.titanempires.messages;

public enum MessageType {

	NORMAL,
	JOIN_KINGDOM,
	LEAVE_KINGDOM,
	REPLAY,
    WAR_REQUEST,
    ANONYMOUS_MESSAGE,
    FORTIFY_REQUEST,
	SAVE_MEMBER,
	JOIN_EMPIRE_REQUEST,
	WAR_STARTED,
	WAR_ENDED,
	NOT_ELIGIBLE_FOR_WAR,
	WAR_NOT_MATCHED;
	
	private static MessageType[] cachedValues = MessageType.values();
	
	public static MessageType[] getValues() { return cachedValues; }
}
