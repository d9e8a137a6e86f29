/*
 * Removes a chat message from titanCache by the ID the removal message carries.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.RemoveChatMessage;

class FriendRemoveListener implements MessageHandler<RemoveChatMessage> {
	final GameApplication outer;
	FriendRemoveListener(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when a chat message has been removed.
	 */
    @Override
    public void handle(Connection connection, RemoveChatMessage msg) {
        outer.titanCache.removeMessage(msg.chatId);
    }
}
