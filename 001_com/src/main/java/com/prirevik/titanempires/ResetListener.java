package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.ReconnectionComplete;

class ResetListener implements MessageHandler<ReconnectionComplete> {
	final GameApplication outer;
	ResetListener(GameApplication g) {
		outer = g;
	}
    @Override
    public void handle(Connection connection, ReconnectionComplete msg) {
        // Once the server reports the reconnection as complete, the messages queued meanwhile are sent.
        outer.networkClient.flushQueue();
    }
}
