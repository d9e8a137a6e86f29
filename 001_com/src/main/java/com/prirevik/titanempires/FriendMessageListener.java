package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.PersonalMessageType;
import com.prirevik.titanempires.messages.PersonalMessage;
import com.prirevik.titanempires.arena.LoadState;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.util.Localizer;

/**
 * Handles an incoming personal message in two steps: it may show a popup, and then it always
 * records the message in titanCache with a flag saying whether it is new. The current screen gets
 * the message first; a popup is built only if that screen does not handle it.
 */
class FriendMessageListener implements MessageHandler<PersonalMessage> {
	final GameApplication outer;
	FriendMessageListener(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when a personal message has come in.
	 */
    @Override
    public void handle(Connection connection, PersonalMessage msg) {
        // The message counts as new only if someone other than this player sent it.
        boolean newMessage = msg.senderID != outer.getWorld().getPlayerId();
        // With no loaded screen, no popup is shown, but newMessage keeps its value and the message
        // is still stored below.
        if (outer.inputHandler!= null && outer.inputHandler.getCurrentScreen() != null && outer.inputHandler.getCurrentScreen().getState() != LoadState.UNINITIALIZED) {
            if (!outer.inputHandler.getCurrentScreen().onGameEvent(msg)) {
                MessageThreadSummary summary = outer.titanCache.getMember(msg.threadID);
                // An unknown thread or a blocked sender shows nothing but still reaches
                // updateMember with newMessage unchanged.
                if (summary == null || outer.titanCache.isBlocked(msg.senderID)) {
                    // ignore
                } else if (newMessage) {
                    if (msg.extra.type == PersonalMessageType.FRIEND_REQUEST) {
                        outer.inputHandler.showPopupOfType(Localizer.formatText("NEW_FRIEND_REQUEST", summary.userInfo.name), 4f, BadgeType.FRIEND);
                    } else if (msg.extra.type == PersonalMessageType.FRIEND_ACCEPT) {
                        outer.inputHandler.showPopupOfType(Localizer.formatText("NOW_FRIENDS_WITH_PLAYER", summary.userInfo.name), 4f,  BadgeType.FRIEND);
                    } else {
                        // Long previews are cut: a 25-character text becomes its first 20
                        // characters followed by "...", while a text of exactly 20 characters is
                        // left as it is.
                        final int MAX_SIZE = 20;
                        String message = msg.extra.text;
                        if (message.length() > MAX_SIZE) message = message.substring(0, MAX_SIZE) + "...";
                        outer.inputHandler.showPopupOfType(Localizer.formatText("MESSAGE_PREVIEW_TEXT", summary.userInfo.name, message), 4f, BadgeType.NEW_MESSAGE);
                    }
                } else {
                    if (msg.extra.type == PersonalMessageType.FRIEND_ACCEPT) {
                        outer.inputHandler.showPopupOfType(Localizer.formatText("NOW_FRIENDS_WITH_PLAYER", summary.userInfo.name), 4f,  BadgeType.FRIEND);
                    }
                }
            } else {
                // The screen handled the message itself, so it is stored as not new.
                newMessage = false;
            }
        }
        outer.titanCache.updateMember(msg, newMessage);
    }
}
