/*
 * Supplies the diamond price shown on a row's finish-now button, computed from the time still left
 * on the fortification.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.UnitSource;
import com.prirevik.titanempires.game.logic.BuildingTiming;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.QueuedMessage;
import com.prirevik.titanempires.util.ServerTime;

class FinishNowCost implements UnitSource {

    final FortifyRow row;
    final FortifyPanel panel;
    final QueuedMessage entry;

    FinishNowCost(FortifyRow row, FortifyPanel panel, QueuedMessage entry) {
        this.row = row;
        this.panel = panel;
        this.entry = entry;
    }

    @Override
    public ResourceType getKind() {
        return ResourceType.DIAMONDS;
    }

    @Override
    public int getLevel() {
        // startTime holds the completion time, so one minute left costs whatever BuildingTiming
        // charges for 60,000 ms, recomputed on each call.
        long endTime = entry.startTime;
        return BuildingTiming.calculateDiamondCost(endTime - ServerTime.currentServerTime());
    }

}
