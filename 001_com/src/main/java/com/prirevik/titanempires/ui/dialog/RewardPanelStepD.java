/*
 * Tween callback that continues the raid outcome screen's animation chain, calling
 * runNextAnimation on that screen each time its tween fires.
 */
package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class RewardPanelStepD implements TweenCallback {
    
    final RaidOutcomeScreen screen;

    /**
     * Hosting screen
     */
    RewardPanelStepD(RaidOutcomeScreen dialog) {
        screen = dialog;
    }

    @Override
    public void onEvent(int actionType, BaseTween<?> event) {
        screen.runNextAnimation();
    }
}
