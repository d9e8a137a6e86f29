/*
 * Finishes a trainer's hero level-up early by sending a FINISH_LEVEL_UP_TITAN hero action marked
 * as an upsell. getTrainerOptions builds it for the hero that TitanLogic reports as waking next,
 * and the result returns to the caller through a TrainerLevelUpCallback.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

final class TrainerLevelUpOption implements CityLoader
{
    final Building trainer;
    final PlayerData city;
    
    TrainerLevelUpOption(final Building trainer, final PlayerData city) {
        super();
        this.trainer = trainer;
        this.city = city;
    }
    
    @Override
    public void onLoaded(final LoadResultListener callback) {
        final Map<ActionExtraKey, String> strings = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
        strings.put(ActionExtraKey.UPSELL, Boolean.toString(true));
        // The cast requires the trainer to be a HeroUnit; any other Building throws
        // ClassCastException before any request is sent.
        GameActions.heroAction((HeroUnit)this.trainer, ClientActionType.FINISH_LEVEL_UP_TITAN, this.city, strings, true, new TrainerLevelUpCallback(this, callback));
    }
}
