/*
 * A diamond-cost button that finishes a running skill level up; on every frame it rewrites the
 * inherited timer label with the time left until endTime, measured against server time, so the
 * countdown keeps moving.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

class FinishNowButton extends ResourceCostButton {
    final SkillUpgradeRow owner;

    FinishNowButton(SkillUpgradeRow owner, DependencySkin skin, String label, ResourceType type, int cost, int fontSize, long time, long endTime) {
        // The time argument goes to the parent unchanged; createActionButton passes the end time
        // for both time and endTime.
        super(skin, label, type, cost, fontSize, time);
        this.owner = owner;
        this.endTime = endTime;
    }

    final long endTime;

    @Override
    public void act (float delta) {
        super.act(delta);

        // Update timer regardless of remaining time
        if (timerLabel != null) {
            // No clamp: once endTime passes, the difference is negative and goes to formatDuration
            // as is.
            long timeRemaining = endTime - ServerTime.currentServerTime();
            this.timerLabel.setText(Localizer.formatDuration(timeRemaining, 2));
        }
    }
}
