/*
 * Tween callback for one step of TreasureChestWidget.close. It shows the stored frame index on
 * both the chest layer and the light-ray layer.
 */
package com.prirevik.titanempires.ui.widgets;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class TreasureCloseStepListener implements TweenCallback {
    final TreasureChestWidget owner;
    final int index;

    TreasureCloseStepListener(TreasureChestWidget owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onEvent(int actionId, BaseTween<?> event) {
        owner.showFrame(owner.chestLayer, index);
        owner.showFrame(owner.rayLayer, index);
    }
}
