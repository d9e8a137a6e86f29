package com.prirevik.titanempires.ui;

import com.prirevik.titanempires.messages.ChatMessage;

/**
 * Container for a chat message <i>and</i> if it appears unread
 */
public class ChatEntry {

	/** The message */
	public ChatMessage message;
	/** Whether or not the message appears as an unread message */
	public boolean unread;
	/** Whether or not the message's popup should be shown, defaults to true */
	public boolean showPopup;
	
	/**
	 * Use the two-argument form to get the default showPopup value of true.
	 */
	public ChatEntry(ChatMessage message, boolean unread, boolean showPopup) {
		this.message = message;
		this.unread = unread;
		this.showPopup = showPopup;
	}

	public ChatEntry(ChatMessage message, boolean unread) {
		this(message, unread, true);
	}

}
