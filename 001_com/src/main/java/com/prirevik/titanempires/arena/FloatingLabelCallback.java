/*
 * Tween callback that, when fired, starts one currency animation from a war building, using a
 * single resource type and amount held in a map entry given at construction.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.game.entity.WarBuilding;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Map;

/** Flies one kind of collected loot from the base to the loot bar. */
class FloatingLabelCallback implements TweenCallback {
    final WarMapScreen screen;
    final WarBuilding base;
    /**
     * The key is the resource type and the value is the amount; both are read only when the event
     * fires.
     */
    final Map.Entry<ResourceType, Integer> reward;

    FloatingLabelCallback(WarMapScreen screen, WarBuilding base, Map.Entry<ResourceType, Integer> reward) {
        this.screen = screen;
        this.base = base;
        this.reward = reward;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        UIHelper.animateCurrencyFromActor(this.screen.getSkin(), this.screen.isoRenderer, this.screen.warRenderer, this.base, this.reward.getKey(), this.reward.getValue());
    }
}
