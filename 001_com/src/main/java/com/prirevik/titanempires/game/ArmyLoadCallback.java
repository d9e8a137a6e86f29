package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.ObstacleImpl;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.Map;

/**
 * A {@link CityLoader} implementation that performs an action on a {@link ObstacleImpl}.
 */
final class ArmyLoadCallback implements CityLoader {
    /**
     * Held as the concrete ObstacleImpl and handed unchanged to obstacleAction.
     */
    final ObstacleImpl army;
    final ClientActionType data;
    final CityWorld context;
    final PlayerData state;
    final Map cache;

    ArmyLoadCallback(ObstacleImpl obstacle, ClientActionType actionType, CityWorld cityState, PlayerData playerData, Map map) {
        this.army = obstacle;
        this.data = actionType;
        this.context = cityState;
        this.state = playerData;
        this.cache = map;
    }

    @Override
    public void onLoaded(LoadResultListener listener) {
        // Runs the obstacle action only at load time, always with true, reporting through the
        // listener.
        GameActions.obstacleAction(this.army, this.data, this.context, this.state, this.cache, true, listener);
    }
}
