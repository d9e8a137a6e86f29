package com.prirevik.titanempires.ui.dialog;

import b.a.a_2;
import b.a.m;

/**
 * Event handler that redraws the owning row's progress from the achievement's current progress
 * value.
 */
class AccountSwitchCallback implements m {
    final AchievementRow owner;

    AccountSwitchCallback(AchievementRow owner) {
        this.owner = owner;
    }

    @Override
    public void a(int actionID, a_2<?> event) {
        // The action ID and event are ignored; every event triggers a redraw from the latest
        // value.
        this.owner.updateProgress(this.owner.achievement.progress.value.intValue());
    }
}
