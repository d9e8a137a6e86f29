/*
 * Holds a hero, an action type, the player data and a map until onLoaded runs, then passes all
 * four to GameActions.heroAction with the flag true and the listener it is given.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.Map;

/**
 * A {@link CityLoader} that performs a deferred action on one hero.
 */
final class HeroActionCallback implements CityLoader {
    final HeroUnit hero;
    final ClientActionType data;
    final PlayerData state;
    final Map cache;

    HeroActionCallback(HeroUnit hero, ClientActionType clientActionType, PlayerData playerData, Map map) {
        this.hero = hero;
        this.data = clientActionType;
        this.state = playerData;
        this.cache = map;
    }

    @Override
    public void onLoaded(LoadResultListener listener) {
        // The flag is fixed at true, so every call made through this callback passes it.
        GameActions.heroAction(this.hero, this.data, this.state, this.cache, true, listener);
    }
}
