/*
 * Tween callback that shakes the raid outcome screen by 2 density-scaled units and plays the
 * result-slam sound through the game's sound manager.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.util.UIHelper;

class RewardPanelScroll implements TweenCallback {
    
    final RaidOutcomeScreen screen;

    /**
     * Hosting screen
     */
    RewardPanelScroll(RaidOutcomeScreen dialog) {
        screen = dialog;
    }

    @Override
    public void onEvent(int actionType, BaseTween<?> event) {
        screen.shakeScreen(UIHelper.scaleForDensity(2.0F));
        screen.game.getSoundManager().playSound(SoundEffect.RESULT_SLAM);
    }
}
