package com.prirevik.titanempires.arena;

/**
 * Tween callback that sets firstTime, which lets the timer labels start updating, and then
 * refreshes the buy buttons.
 */
class FinishOpenCallback implements aurelienribon.tweenengine.TweenCallback {
    final TreasureScreen screen;

    FinishOpenCallback(TreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.screen.firstTime = true;
        this.screen.refreshBuyButtons();
    }
}
