/*
 * Holds a hero, a skill, an action type, the player data and a map, and when onLoaded is called
 * forwards all five to GameActions.heroSkillAction with the flag true and the listener it
 * receives.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.Skill;

import java.util.Map;

/**
 * A {@link CityLoader} that performs a deferred action on one skill of a hero.
 */
final class HeroSkillActionCallback implements CityLoader {
    final HeroUnit hero;
    final Skill skill;
    final ClientActionType data;
    final PlayerData state;
    final Map cache;

    HeroSkillActionCallback(HeroUnit hero, Skill skill, ClientActionType clientActionType, PlayerData playerData, Map map) {
        this.hero = hero;
        this.skill = skill;
        this.data = clientActionType;
        this.state = playerData;
        this.cache = map;
    }

    @Override
    public void onLoaded(LoadResultListener listener) {
        // The fields hold references, so the action receives these objects as they stand when
        // onLoaded runs, not as they were at construction.
        GameActions.heroSkillAction(this.hero, this.skill, this.data, this.state, this.cache, true, listener);
    }
}
