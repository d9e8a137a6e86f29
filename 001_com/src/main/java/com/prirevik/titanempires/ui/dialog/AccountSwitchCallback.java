package com.prirevik.titanempires.ui.dialog;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Event handler that redraws the owning row's progress from the achievement's current progress
 * value against its target, as setAchievement draws it.
 */
class AccountSwitchCallback implements TweenCallback {
    final AchievementRow owner;

    AccountSwitchCallback(AchievementRow owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(int actionID, BaseTween<?> event) {
        // The action ID and event are ignored; every event triggers a redraw from the latest
        // value.
        this.owner.updateProgress(this.owner.achievement.reward.requirement.intValue());
    }
}
