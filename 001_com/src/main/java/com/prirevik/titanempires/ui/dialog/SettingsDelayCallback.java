/*
 * Tween callback for the season popup that, when it fires, shakes the popup content by a
 * density-scaled 3 units.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.util.UIHelper;

class SettingsDelayCallback implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;
    SettingsDelayCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        parentScreen.shakeContent(UIHelper.scaleForDensity(3.0F));
    }
}
