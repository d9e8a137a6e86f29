/*
 * Passes in-game notifications to the current screen, but only once an input handler and a screen
 * exist and that screen has left the UNINITIALIZED load state.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.InGameNotification;
import com.prirevik.titanempires.arena.LoadState;

class ActorEventListener implements MessageHandler<InGameNotification> {
	final GameApplication outer;
	ActorEventListener(GameApplication g) {
		outer = g;
	}
	/**
	 * Called with a notification that needs to show in game.
	 */
    @Override
    public void handle(Connection connection, InGameNotification msg) {
        // If this condition fails, the notification is dropped, not queued.
        if (outer.inputHandler != null && outer.inputHandler.getCurrentScreen() != null && outer.inputHandler.getCurrentScreen().getState() != LoadState.UNINITIALIZED) {
            outer.inputHandler.getCurrentScreen().handleMessageEvent(msg);
        }
    }
}
