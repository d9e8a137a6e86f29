/*
 * Buys a missing amount of one resource by sending a BUY_RESOURCE user action marked as an upsell.
 * createResourceOption builds it with the player's shortfall as the amount. Every value travels as
 * a string: the amount in decimal, the type as its enum constant name, and the two reason texts as
 * given.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

final class BuyResourceOption implements CityLoader
{
    final int amount;
    final String reason;
    final String reasonDetail;
    final ResourceType type;
    final PlayerData city;
    
    BuyResourceOption(final int amount, final String reason, final String reasonDetail, final ResourceType type, final PlayerData city) {
        super();
        this.amount = amount;
        this.reason = reason;
        this.reasonDetail = reasonDetail;
        this.type = type;
        this.city = city;
    }
    
    @Override
    public void onLoaded(final LoadResultListener callback) {
        final Map<ActionExtraKey, String> strings = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
        strings.put(ActionExtraKey.UPSELL, Boolean.toString(true));
        strings.put(ActionExtraKey.AMOUNT, Integer.toString(this.amount));
        strings.put(ActionExtraKey.REASON, this.reason);
        // An EnumMap accepts null values, so a null reason or reason detail reaches userAction as
        // a null entry rather than failing here.
        strings.put(ActionExtraKey.REASON_2, this.reasonDetail);
        strings.put(ActionExtraKey.TYPE, this.type.name());
        GameActions.userAction(ClientActionType.BUY_RESOURCE, this.city, strings, true, callback);
    }
}
