package com.prirevik.titanempires;

import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.messages.OnlineAttackSync;

/**
 * Applies a live attack sync to the city it names.
 */
class UnitUpdateHandler implements MessageHandler<OnlineAttackSync> {

    UnitUpdateHandler(GameApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Connection connection, OnlineAttackSync sync) {
        CityWorld city = this.app.getCity(sync.cityID.longValue());
        // A sync for a city not loaded on this client is dropped, and so is not passed on to the
        // screens.
        if(city != null) {
            MatchRecords.applyMultiplayerLosses(this.app.world, city, sync);
            this.app.dispatch(sync);
        }
    }
	final GameApplication app;
}
