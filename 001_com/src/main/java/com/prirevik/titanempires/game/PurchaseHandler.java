/*
 * Defers a general user action. The action type, player and parameters captured at construction go
 * to GameActions.userAction, along with a true flag and the listener, only when onLoaded runs.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.Map;

final class PurchaseHandler implements CityLoader {
    final ClientActionType action;
    final PlayerData context;
    /**
     * Raw map passed through unchanged to userAction.
     */
    final Map params;

    PurchaseHandler(ClientActionType clientActionType, PlayerData playerData, Map map) {
        action = clientActionType;
        context = playerData;
        params = map;
    }

    @Override
    public void onLoaded(LoadResultListener loadResultListener) {
        GameActions.userAction(action, context, params, true, loadResultListener);
    }
}
