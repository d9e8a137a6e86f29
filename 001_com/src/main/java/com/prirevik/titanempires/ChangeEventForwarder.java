/*
 * Hands each GetSavingAttackResponse from the connection to app.dispatch unchanged, with no state
 * of its own kept or read here.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.GetSavingAttackResponse;

class ChangeEventForwarder implements MessageHandler<GetSavingAttackResponse> {

    ChangeEventForwarder(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, GetSavingAttackResponse response) {
        this.app.dispatch(response);
    }
	final GameApplication app;
}
