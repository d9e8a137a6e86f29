package com.prirevik.titanempires.arena;

/**
 * Tween callback that clears the screen's opening flag, which lets the timer labels update again.
 */
class ClearBusyCallback implements b.a.m {
    final TreasureScreen screen;

    ClearBusyCallback(TreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
        this.screen.opening = false;
    }
}
