/*
 * Handles an incoming chat message: war requests are also shown on a loaded current screen for 3
 * seconds, and every message is then added to titanCache.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.messages.MessageType;
import com.prirevik.titanempires.arena.LoadState;
import com.prirevik.titanempires.util.Localizer;

class WarRequestListener implements MessageHandler<ChatMessage> {
	final GameApplication outer;
	WarRequestListener(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when a chat message has come back; war requests are also shown as a toast.
	 */
    @Override
    public void handle(Connection connection, ChatMessage msg) {
        // Stays 0 when there is no world yet, so the comparison below then tests the sender ID
        // against 0.
        long myID = 0;
        if (outer.getWorld() != null) myID = outer.getWorld().getPlayerId();
        if (msg.type == MessageType.WAR_REQUEST && outer.inputHandler != null && outer.inputHandler.getCurrentScreen() != null && outer.inputHandler.getCurrentScreen().getState() != LoadState.UNINITIALIZED) {
            // The text is built from the WAR_REQUEST_1 key and the sender's name.
            outer.inputHandler.getCurrentScreen().showMessage(Localizer.formatText("WAR_REQUEST_1", msg.senderInfo.name), 3f);
        }
        // Passes true as the second argument when the sender is not this player, and true as the
        // third, where KingdomListListener passes false.
        outer.titanCache.addMessage(msg, msg.senderInfo.userID != myID, true);
    }
}
