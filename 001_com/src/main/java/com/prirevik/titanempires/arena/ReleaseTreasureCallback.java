/*
 * Tween callback that opens the screen's chest view when the tween reaches it.
 */
package com.prirevik.titanempires.arena;

class ReleaseTreasureCallback implements aurelienribon.tweenengine.TweenCallback {
    final TreasureScreen screen;

    ReleaseTreasureCallback(TreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.screen.chestView.open();
    }
}
