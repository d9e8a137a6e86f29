package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.BuyTreasureType;

/**
 * Tween callback that tells the treasure screen to show the chests of the purchase type it was
 * built with.
 */
class ShowTreasureCallback implements aurelienribon.tweenengine.TweenCallback {
    final TreasureScreen screen;
    final BuyTreasureType type;

    ShowTreasureCallback(TreasureScreen screen, BuyTreasureType type) {
        this.screen = screen;
        this.type = type;
    }

    @Override
    public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> source) {
        this.screen.showTreasure(this.type);
    }
}
