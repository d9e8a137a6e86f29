package com.prirevik.titanempires;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.ProtoConverter;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.messages.City;

class CityUpdateListener implements MessageHandler<City> {
	final GameApplication outer;
	CityUpdateListener(GameApplication g) {
		outer = g;
	}
	/**
	 * Called when a single city update has come in.
	 */
    @Override
    public void handle(Connection conn, City msg) {
        // Build the city from the new data, store it and pass it on
        boolean firstUpdate = outer.performAction(msg.zone);
        CityWorld cityData = new CityWorld(msg.zone, 1.0f);
        ProtoConverter.loadSave(msg, cityData);
        // Every update appends a new CityWorld to worlds.
        outer.worlds.add(cityData);
        outer.handleCityData(msg);
        
        // No zone event is posted when performAction returns true, that is, on the first update.
        if (!firstUpdate) EventBus.post(EventFactory.createAction(msg.zone));
        Gdx.app.log("HeroCitiesGame", "received updated CityData for zone " + msg.zone + " city ID " + msg.cityId);
    }
}
