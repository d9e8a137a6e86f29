package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** End of the intro: the base attributes (names, shields, timers) become visible. */
class EnableCallback implements TweenCallback {
    final WarMapScreen screen;

    EnableCallback(WarMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.screen.warRenderer.setAttributesVisible(true);
    }
}
