/*
 * Stores each KingdomInfo as app.playerData, replacing the previous one, then dispatches it, so
 * the stored info is already current when dispatch runs.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.KingdomInfo;

class StateUpdateHandler implements MessageHandler<KingdomInfo> {

    StateUpdateHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, KingdomInfo kingdomInfo) {
        this.app.playerData = kingdomInfo;
        this.app.dispatch(kingdomInfo);
    }
	final GameApplication app;
}
