package com.prirevik.titanempires.ui.dialog;

/**
 * Tween callback that, when it fires, asks the season popup to hide its rank popup.
 */
class SettingsRefreshCallback implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;
    SettingsRefreshCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        parentScreen.hideRankPopup();
    }
}
