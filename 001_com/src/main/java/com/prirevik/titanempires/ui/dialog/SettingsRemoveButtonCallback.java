package com.prirevik.titanempires.ui.dialog;

/**
 * Animation callback that detaches the popup's congratulations table from its parent.
 */
class SettingsRemoveButtonCallback implements animation.engine.ActionCallback {
    final SeasonPopup parentScreen;
    SettingsRemoveButtonCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, animation.engine.ActionEvent<?> source) {
        parentScreen.congratsTable.remove();
    }
}
