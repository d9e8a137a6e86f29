package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType2;

import java.util.EnumMap;
import java.util.Map;

/**
 * Finishes the trainer's level-up now; the trainer must really be a HeroUnit or the cast fails.
 */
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
        final Map<ResourceType2, String> strings = new EnumMap<ResourceType2, String>(ResourceType2.class);
        strings.put(ResourceType2.UPSELL, Boolean.toString(true));
        GameActions.heroAction((HeroUnit)this.trainer, ClientActionType.FINISH_LEVEL_UP_TITAN, this.city, strings, true, new TrainerLevelUpCallback(this, callback));
    }
}
