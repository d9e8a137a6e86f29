/*
 * Applies each chat update to the application's titanCache by passing on the chat the message
 * carries.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.UpdateChat;

class FriendListListener implements MessageHandler<UpdateChat> {
	final GameApplication outer;
	FriendListListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection connection, UpdateChat msg) {
        outer.titanCache.updateMessage(msg.chat);
    }
}
