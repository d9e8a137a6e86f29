/*
 * Tween callback that makes its UiWalker perform one random click each time the repeating walk
 * tween fires.
 */
package com.prirevik.titanempires.util;

class UiWalkerTick implements aurelienribon.tweenengine.TweenCallback {
    final UiWalker walker;

    UiWalkerTick(UiWalker walker) {
        this.walker = walker;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
        this.walker.performRandomClick();
    }
}
