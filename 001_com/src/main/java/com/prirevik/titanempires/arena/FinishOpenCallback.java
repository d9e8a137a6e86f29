package com.prirevik.titanempires.arena;

/**
 * Tween callback that sets firstTime, which lets the timer labels start updating, empties the faded
 * result panel and then refreshes the buy buttons.
 */
class FinishOpenCallback implements aurelienribon.tweenengine.TweenCallback {
    final TreasureScreen screen;

    FinishOpenCallback(TreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.screen.firstTime = true;
        // The faded result panel lies above the buy buttons: its cards and buttons go, so a tap reaches them.
        this.screen.resultPanel.clearChildren();
        this.screen.refreshBuyButtons();
    }
}
