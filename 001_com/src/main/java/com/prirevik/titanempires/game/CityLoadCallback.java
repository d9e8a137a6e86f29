/*
 * Captures a building, an action type, its city, the player and a map at construction. When
 * onLoaded is called, it runs the building action with them and hands the listener through, so
 * GameActions reports the outcome.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.Map;

/**
 * A {@link CityLoader} implementation that performs an action on a {@link CityBuilding}.
 */
final class CityLoadCallback implements CityLoader {
    final CityBuilding city;
    final ClientActionType data;
    final CityWorld context;
    final PlayerData state;
    final Map cache;

    CityLoadCallback(CityBuilding building, ClientActionType actionType, CityWorld cityState, PlayerData playerData, Map map) {
        this.city = building;
        this.data = actionType;
        this.context = cityState;
        this.state = playerData;
        this.cache = map;
    }

    @Override
    public void onLoaded(LoadResultListener listener) {
        // The literal true is always passed as the sixth argument. The listener is not called
        // here, only forwarded.
        GameActions.buildingAction(this.city, this.data, this.context, this.state, this.cache, true, listener);
    }
}
