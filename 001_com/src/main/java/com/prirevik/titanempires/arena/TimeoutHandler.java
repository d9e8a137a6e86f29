package com.prirevik.titanempires.arena;

import animation.callbacks.ActionCallback;
import animation.callbacks.ActionEvent;

/**
 * Whatever event type arrives, the current screen is popped from the screen manager.
 */
class TimeoutHandler implements ActionCallback {

    final CityScreen screen;

    TimeoutHandler(CityScreen cityScreen) {
        this.screen = cityScreen;
    }

    @Override
    public void onEvent(int type, ActionEvent<?> source) {
        this.screen.app.getScreenManager().popScreen();
    }
}
