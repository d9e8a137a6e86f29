/*
 * Stores a city, an action type, the player and a map. On onLoaded it replays them into
 * GameActions.cityAction with the flag true, so the result reaches the listener given at that call
 * rather than at construction.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.Map;

/**
 * A {@link CityLoader} implementation that performs an action on a {@link CityWorld}.
 */
final class ItemLoadCallback implements CityLoader {
    final CityWorld context;
    final ClientActionType data;
    final PlayerData state;
    final Map cache;

    ItemLoadCallback(CityWorld city2, ClientActionType clientActionType, PlayerData playerData, Map map) {
        this.context = city2;
        this.data = clientActionType;
        this.state = playerData;
        this.cache = map;
    }

    @Override
    public void onLoaded(LoadResultListener listener) {
        GameActions.cityAction(this.context, this.data, this.state, this.cache, true, listener);
    }
}
