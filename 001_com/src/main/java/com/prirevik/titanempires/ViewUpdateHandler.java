/*
 * Opens the visited city: each VisitCityResponse becomes a new VisitCityScreen pushed through
 * inputHandler.pushScreen, and nothing is stored or dispatched in this handler.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.VisitCityResponse;
import com.prirevik.titanempires.arena.VisitCityScreen;

class ViewUpdateHandler implements MessageHandler<VisitCityResponse> {

    ViewUpdateHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, VisitCityResponse response) {
        this.app.inputHandler.pushScreen(new VisitCityScreen(response));
    }
	final GameApplication app;
}
