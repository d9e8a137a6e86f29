package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** End of the intro: the treasure bubbles over the bases may show. */
class EnableCallback implements TweenCallback {
    final WarMapScreen screen;

    EnableCallback(WarMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.screen.warRenderer.setPendingUpdate(true);
    }
}
