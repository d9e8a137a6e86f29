package com.prirevik.titanempires.arena;

/**
 * Tween callback that sets firstTime, which lets the timer labels start updating, and then
 * refreshes the buy buttons.
 */
class FinishOpenCallback implements b.a.m {
    final TreasureScreen screen;

    FinishOpenCallback(TreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
        this.screen.firstTime = true;
        this.screen.refreshBuyButtons();
    }
}
