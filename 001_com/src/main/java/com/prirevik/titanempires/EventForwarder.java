/*
 * Hands each StartLevelRewards message from the connection straight to app.dispatch, with no
 * checks and no state kept here.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.StartLevelRewards;

class EventForwarder implements MessageHandler<StartLevelRewards> {

    EventForwarder(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, StartLevelRewards rewards) {
        this.app.dispatch(rewards);
    }
	final GameApplication app;
}
