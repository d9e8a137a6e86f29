/*
 * Defers a hero skill action. The constructor captures the hero, skill, action type, player and
 * extra parameters, and onLoaded later forwards all of them, together with the listener it
 * receives, to GameActions.heroSkillAction.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.Skill;

import java.util.Map;

final class ExtendedPurchaseHandler implements CityLoader {
    final HeroUnit target;
    final Skill option;
    final ClientActionType action;
    final PlayerData context;
    /**
     * A raw Map, so its key and value types are not constrained here; it is passed on unchanged.
     */
    final Map params;

    ExtendedPurchaseHandler(HeroUnit heroUnit, Skill heroAbility, ClientActionType clientActionType, PlayerData playerData, Map map) {
        target = heroUnit;
        option = heroAbility;
        action = clientActionType;
        context = playerData;
        params = map;
    }

    @Override
    public void onLoaded(LoadResultListener loadResultListener) {
        // The literal true fills the same flag position that every handler here passes to
        // GameActions.
        GameActions.heroSkillAction(target, option, action, context, params, true, loadResultListener);
    }
}
