/*
 * Tween callback that, when it fires, plays the reveal sound through the season popup's game sound
 * manager.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.assets.SoundEffect;

class ShopOpenCallback implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;

    ShopOpenCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.parentScreen.game.getSoundManager().playSound(SoundEffect.REVEAL);
    }
}
