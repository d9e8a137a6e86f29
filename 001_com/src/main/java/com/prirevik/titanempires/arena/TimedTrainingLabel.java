/*
 * A cost button that also shows a live countdown to a fixed end time. Every frame it rewrites the
 * inherited timer label with the difference between that end time and the current server time.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.widgets.ResourceCostButton;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;

class TimedTrainingLabel extends ResourceCostButton {
    final TavernScreen owner;
    final long endTime;

    TimedTrainingLabel(TavernScreen owner, DependencySkin skin, String text, ResourceType resourceType, int amount, int available, long cost, long endTime) {
        super(skin, text, resourceType, amount, available, cost);
        this.owner = owner;
        this.endTime = endTime;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The timer label comes from the base class and may be absent; in that case only the base
        // behaviour runs.
        if (this.timerLabel != null) {
            this.timerLabel.setText(Localizer.formatDuration(this.endTime - ServerTime.currentServerTime(), 2));
        }
    }
}
