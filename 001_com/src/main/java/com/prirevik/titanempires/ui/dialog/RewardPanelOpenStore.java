/*
 * Tween callback that plays the result-reveal sound through the raid outcome screen's game sound
 * manager when its tween event fires.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.titanempires.assets.SoundEffect;

class RewardPanelOpenStore implements TweenCallback {

    final RaidOutcomeScreen screen;

    RewardPanelOpenStore(RaidOutcomeScreen dialog) {
        screen = dialog;
    }

    @Override
    public void onEvent(int actionType, BaseTween<?> event) {
        screen.game.getSoundManager().playSound(SoundEffect.RESULT_REVEAL);
    }
}
