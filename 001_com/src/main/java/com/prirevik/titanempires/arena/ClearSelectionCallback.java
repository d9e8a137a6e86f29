/*
 * Tween callback tied to one screen and one base at construction; firing it hands that base to the
 * screen's selectTarget.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.game.entity.WarBuilding;

/** Selects a base after a delay, showing its panel. */
class ClearSelectionCallback implements TweenCallback {
    final WarMapScreen screen;
    final WarBuilding base;

    ClearSelectionCallback(WarMapScreen screen, WarBuilding base) {
        this.screen = screen;
        this.base = base;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // The event type and source are ignored, so any event this callback gets will select the
        // base.
        this.screen.selectTarget(this.base);
    }
}
