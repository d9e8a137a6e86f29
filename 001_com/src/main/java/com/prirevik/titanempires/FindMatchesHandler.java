/*
 * Hands each FindMatchesResponse from the connection straight to app.dispatch unchanged; nothing
 * is stored, checked or filtered in this handler.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.FindMatchesResponse;

class FindMatchesHandler implements MessageHandler<FindMatchesResponse> {

    FindMatchesHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, FindMatchesResponse response) {
        this.app.dispatch(response);
    }
	final GameApplication app;
}
