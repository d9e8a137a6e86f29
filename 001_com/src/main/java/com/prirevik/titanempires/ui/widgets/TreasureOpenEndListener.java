/*
 * Tween callback that ends the chest-opening animation by clearing busy. open already set active,
 * so act starts cycling the glow.
 */
package com.prirevik.titanempires.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class TreasureOpenEndListener implements TweenCallback {
    final TreasureChestWidget owner;

    TreasureOpenEndListener(TreasureChestWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int actionId, BaseTween<?> event) {
        owner.busy = false;
    }
}
