/*
 * Tween callback that pops the top screen from the app's screen manager when its tween fires, so
 * it closes whichever screen is on top at that moment.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class TimeoutHandler implements TweenCallback {

    final CityScreen screen;

    TimeoutHandler(CityScreen cityScreen) {
        this.screen = cityScreen;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.screen.app.getScreenManager().popScreen();
    }
}
