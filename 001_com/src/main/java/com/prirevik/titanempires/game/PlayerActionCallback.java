/*
 * Stores an action type, the player data and a map, and when onLoaded is called hands them to
 * GameActions.userAction with the flag true and the given listener; unlike the hero callbacks, no
 * hero is involved.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.Map;

/**
 * A {@link CityLoader} that performs a deferred action on the player account itself.
 */
final class PlayerActionCallback implements CityLoader {
    final ClientActionType data;
    final PlayerData state;
    final Map cache;

    PlayerActionCallback(ClientActionType clientActionType, PlayerData playerData, Map map) {
        this.data = clientActionType;
        this.state = playerData;
        this.cache = map;
    }

    @Override
    public void onLoaded(LoadResultListener listener) {
        GameActions.userAction(this.data, this.state, this.cache, true, listener);
    }
}
