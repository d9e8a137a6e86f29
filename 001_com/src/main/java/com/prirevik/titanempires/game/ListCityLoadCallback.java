package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.List;
import java.util.Map;

/**
 * A {@link CityLoader} implementation that performs an action on a {@link List} of entries.
 */
final class ListCityLoadCallback implements CityLoader {
    /**
     * Entries are passed through untyped; buildingListAction decides what each element
     * must be.
     */
    final List list;
    final ClientActionType data;
    final CityWorld context;
    final PlayerData state;
    final Map cache;

    ListCityLoadCallback(List entries, ClientActionType actionType, CityWorld cityState, PlayerData playerData, Map map) {
        this.list = entries;
        this.data = actionType;
        this.context = cityState;
        this.state = playerData;
        this.cache = map;
    }

    @Override
    public void onLoaded(LoadResultListener listener) {
        // Same deferred pattern as the single-building callback, but over the whole list in one
        // call, with true fixed and the result going to the listener.
        GameActions.buildingListAction(this.list, this.data, this.context, this.state, this.cache, true, listener);
    }
}
