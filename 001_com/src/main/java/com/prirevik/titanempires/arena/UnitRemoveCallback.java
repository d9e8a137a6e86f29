/*
 * Ties a tween's end to the war map: when the tween fires its callback, the screen destroys the
 * base stored at construction.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.game.entity.WarBuilding;

/** Destroys an occupied base once the intro has played. */
class UnitRemoveCallback implements TweenCallback {
    final WarMapScreen screen;
    final WarBuilding base;

    UnitRemoveCallback(WarMapScreen screen, WarBuilding base) {
        this.screen = screen;
        this.base = base;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // The event type is ignored, so the tween's callback triggers alone decide when this runs.
        this.screen.destroyBase(this.base, false);
    }
}
