/*
 * Tween callback that ends the chest-closing animation by clearing busy. close already cleared
 * active, so the glow stays hidden.
 */
package com.prirevik.titanempires.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class TreasureCloseEndListener implements TweenCallback {
    final TreasureChestWidget owner;

    TreasureCloseEndListener(TreasureChestWidget owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int actionId, BaseTween<?> event) {
        owner.busy = false;
    }
}
