package com.prirevik.titanempires.ui.dialog;

/**
 * Animation callback that hides the rank popup of the owning screen when its event fires; the
 * event type is ignored.
 */
class SettingsRefreshCallback implements animation.engine.ActionCallback {
    final SeasonPopup parentScreen;
    SettingsRefreshCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, animation.engine.ActionEvent<?> source) {
        parentScreen.hideRankPopup();
    }
}
