/*
 * Adds the entries of each achievements message to the application's userSettings.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.Achievements;

class MessageBoardListener implements MessageHandler<Achievements> {
	final GameApplication outer;
	MessageBoardListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection connection, Achievements msg) {
        outer.userSettings.addAchievements(msg.entries);
    }
}
