package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.util.UIHelper;

/**
 * Animation callback that shakes the popup content by a density-scaled amount of 3 units, ignoring
 * the event type.
 */
class SettingsDelayCallback implements animation.engine.ActionCallback {
    final SeasonPopup parentScreen;
    SettingsDelayCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, animation.engine.ActionEvent<?> source) {
        parentScreen.shakeContent(UIHelper.scaleForDensity(3.0F));
    }
}
