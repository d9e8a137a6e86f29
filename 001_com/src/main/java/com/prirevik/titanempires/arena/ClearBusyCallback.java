package com.prirevik.titanempires.arena;

/**
 * Tween callback that clears the screen's opening flag, which the timer labels test before
 * updating.
 */
class ClearBusyCallback implements aurelienribon.tweenengine.TweenCallback {
    final TreasureScreen screen;

    ClearBusyCallback(TreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.screen.opening = false;
    }
}
