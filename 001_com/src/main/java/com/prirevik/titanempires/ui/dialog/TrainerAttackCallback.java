/*
 * Tween callback for an impact moment in the season popup. When it fires, it plays the heavy
 * impact sound and shakes the content by a density-scaled 3 units.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.util.UIHelper;

class TrainerAttackCallback implements aurelienribon.tweenengine.TweenCallback {
    final SeasonPopup parentScreen;
    TrainerAttackCallback(SeasonPopup screen) {
        this.parentScreen = screen;
    }
    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        parentScreen.game.getSoundManager().playSound(SoundEffect.HEAVY_IMPACT);
        parentScreen.shakeContent(UIHelper.scaleForDensity(3.0F));
    }
}
