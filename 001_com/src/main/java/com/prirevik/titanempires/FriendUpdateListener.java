/*
 * Stores an updated message-thread summary in titanCache and then offers it to the current screen,
 * if that screen is loaded.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.MessageThreadSummary;
import com.prirevik.titanempires.arena.LoadState;

class FriendUpdateListener implements MessageHandler<MessageThreadSummary> {
	final GameApplication outer;
	FriendUpdateListener(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when a message thread summary has been updated.
	 */
    @Override
    public void handle(Connection connection, MessageThreadSummary msg) {
        // The cache is updated before the screen sees the event, so the screen reads the new
        // summary.
        outer.titanCache.addMember(msg);
        if (outer.inputHandler!= null && outer.inputHandler.getCurrentScreen() != null && outer.inputHandler.getCurrentScreen().getState() != LoadState.UNINITIALIZED) {
            outer.inputHandler.getCurrentScreen().onGameEvent(msg);
        }
    }
}
