/*
 * Tween callback that advances the raid outcome screen's animation sequence by calling
 * runNextAnimation each time its tween fires.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class RewardPanelStepA implements TweenCallback {

    /** Hosting screen */
    final RaidOutcomeScreen screen;

    RewardPanelStepA(RaidOutcomeScreen dialog) {
        screen = dialog;
    }

    @Override
    public void onEvent(int actionType, BaseTween<?> event) {
        screen.runNextAnimation();
    }
}
