/*
 * Buys one more builder by sending a BUY_BUILDER user action marked as an upsell.
 * getBuilderOptions attaches it when BuilderUtils reports a next-builder cost other than -1, and
 * the caller's listener is handed straight to userAction without a wrapper.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

final class BuyBuilderOption implements CityLoader
{
    final PlayerData city;
    
    BuyBuilderOption(final PlayerData city) {
        super();
        this.city = city;
    }
    
    @Override
    public void onLoaded(final LoadResultListener callback) {
        final Map<ActionExtraKey, String> strings = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
        strings.put(ActionExtraKey.UPSELL, Boolean.toString(true));
        GameActions.userAction(ClientActionType.BUY_BUILDER, this.city, strings, true, callback);
    }
}
