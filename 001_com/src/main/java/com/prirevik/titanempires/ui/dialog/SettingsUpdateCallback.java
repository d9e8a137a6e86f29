/*
 * Tween callback that, when it fires, asks the season popup to hide its congratulations view.
 */
package com.prirevik.titanempires.ui.dialog;

class SettingsUpdateCallback implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;
    SettingsUpdateCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        parentScreen.hideCongrats();
    }
}
