/*
 * Shows each incoming notification's display string as a popup through the application's input
 * handler.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.NotificationMessage;

class ActorLevelListener implements MessageHandler<NotificationMessage> {
	final GameApplication outer;
	ActorLevelListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection connection, NotificationMessage msg) {
        // The -1.0f is passed unchanged as the second argument of showPopup.
        outer.getInputHandler().showPopup(msg.displayString, -1.0f);
    }
}
