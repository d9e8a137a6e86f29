/*
 * Captures four values at construction and, when onLoaded runs, forwards them with a true flag and
 * the given listener. Nothing is checked or changed before the call.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.Map;

/**
 * Like PurchaseHandler, but the action is applied to a specific hero through
 * heroAction.
 */
final class TargetedPurchaseHandler implements CityLoader {
    final HeroUnit target;
    final ClientActionType action;
    final PlayerData context;
    /**
     * A raw Map, so any key and value types reach heroAction as given.
     */
    final Map params;

    TargetedPurchaseHandler(HeroUnit heroUnit, ClientActionType clientActionType, PlayerData playerData, Map map) {
        target = heroUnit;
        action = clientActionType;
        context = playerData;
        params = map;
    }

    @Override
    public void onLoaded(LoadResultListener loadResultListener) {
        GameActions.heroAction(target, action, context, params, true, loadResultListener);
    }
}
