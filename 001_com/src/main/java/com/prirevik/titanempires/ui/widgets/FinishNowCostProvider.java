/*
 * Supplies the finish-now button's cost. The level is the panel's pending wake count, which is
 * zero when no hero sleeps, and RewardGranter picks the resource kind from that same level.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.UnitSource;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.messages.ResourceType;

class FinishNowCostProvider implements UnitSource {
    final SleepingHeroPanel panel;

    FinishNowCostProvider(SleepingHeroPanel panel) {
        this.panel = panel;
    }

    @Override
    public ResourceType getKind() {
        return RewardGranter.getEssenceOrDiamonds(this.panel.game.getWorld(), this.getLevel());
    }

    @Override
    public int getLevel() {
        return this.panel.getPendingWakeCount();
    }
}
