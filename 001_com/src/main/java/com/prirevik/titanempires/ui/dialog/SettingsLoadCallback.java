/*
 * Tween callback that, when it fires, asks the season popup to show its rewards.
 */
package com.prirevik.titanempires.ui.dialog;

class SettingsLoadCallback implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;
    SettingsLoadCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        parentScreen.showRewards();
    }
}
