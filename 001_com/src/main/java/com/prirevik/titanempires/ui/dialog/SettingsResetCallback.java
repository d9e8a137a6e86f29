package com.prirevik.titanempires.ui.dialog;

/**
 * Tween callback that moves the season popup to its next stage: it hides the rewards first and
 * then shows the new season.
 */
class SettingsResetCallback implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;
    SettingsResetCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        parentScreen.hideRewards();
        parentScreen.showNewSeason();
    }
}
