package com.prirevik.titanempires.ui.dialog;

/**
 * Tween callback that, when it fires, detaches the season popup's congratulations table from its
 * parent.
 */
class SettingsRemoveButtonCallback implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;
    SettingsRemoveButtonCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        parentScreen.congratsTable.remove();
    }
}
