package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.ChatRoom;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.messages.SocialHistory;

/**
 * Loads the social history: message-thread summaries are added to titanCache first, then the
 * kingdom channel is rebuilt from the kingdom chat, and then the VIP chat messages are added.
 */
class KingdomListListener implements MessageHandler<SocialHistory> {
	final GameApplication outer;
	KingdomListListener(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when the kingdom message list has come back. 
	 */
    @Override
    public void handle(Connection connection, SocialHistory msg) {
        for (MessageThreadSummary summary : msg.messageThreads) {
            outer.titanCache.addMember(summary);
        }
        // The kingdom channel is emptied before the history is added again.
        outer.titanCache.clearChannel(ChatRoom.KINGDOM);
        // Kingdom messages are flagged only when their extras contain FLAG_AS_NEW.
        for (ChatMessage message : msg.kingdomChat) {
            outer.titanCache.addMessage(message, message.extra.containsKey(ChatExtraKey.FLAG_AS_NEW), false);
        }
        // VIP messages are always added with false for both flags, and the VIP channel is not
        // cleared first.
        for (ChatMessage message : msg.vipChat) {
            outer.titanCache.addMessage(message, false, false);
        }
    }
}
