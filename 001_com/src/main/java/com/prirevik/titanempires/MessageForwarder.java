/*
 * Hands each BattleInfoResponse from the connection straight to app.dispatch unchanged; this
 * handler keeps no state and makes no checks.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.BattleInfoResponse;

class MessageForwarder implements MessageHandler<BattleInfoResponse> {

    MessageForwarder(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, BattleInfoResponse response) {
        this.app.dispatch(response);
    }
	final GameApplication app;
}
