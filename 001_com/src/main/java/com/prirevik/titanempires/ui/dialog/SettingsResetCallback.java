package com.prirevik.titanempires.ui.dialog;

/**
 * Animation callback that hides the rewards before showing the new season, in that order.
 */
class SettingsResetCallback implements animation.engine.ActionCallback {
    final SeasonPopup parentScreen;
    SettingsResetCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, animation.engine.ActionEvent<?> source) {
        parentScreen.hideRewards();
        parentScreen.showNewSeason();
    }
}
