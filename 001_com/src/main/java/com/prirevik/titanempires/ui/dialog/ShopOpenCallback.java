package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.assets.SoundEffect;

/**
 * Animation callback that plays the reveal sound when its event fires.
 */
class ShopOpenCallback implements animation.engine.ActionCallback {
    final SeasonPopup parentScreen;

    ShopOpenCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }

    @Override
    public void onEvent(int type, animation.engine.ActionEvent<?> source) {
        this.parentScreen.game.getSoundManager().play(SoundEffect.REVEAL);
    }
}
