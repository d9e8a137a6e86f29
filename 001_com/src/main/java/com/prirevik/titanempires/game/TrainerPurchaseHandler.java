/*
 * Issues a BUY_TRAINER user action for one player. It builds the extra parameters itself instead
 * of receiving them, so UPSELL is the only entry.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

final class TrainerPurchaseHandler implements CityLoader {
    final PlayerData context;

    TrainerPurchaseHandler(PlayerData playerData) {
        context = playerData;
    }

    @Override
    public void onLoaded(LoadResultListener listener) {
        // UPSELL is sent as the string "true", not a Boolean.
        Map<ActionExtraKey, String> resources = new EnumMap<>(ActionExtraKey.class);
        resources.put(ActionExtraKey.UPSELL, Boolean.toString(true));
        // A fresh EnumMap is created on each onLoaded call, so separate calls never put into the
        // same map.
        GameActions.userAction(ClientActionType.BUY_TRAINER, context, resources, true, listener);
    }
}
