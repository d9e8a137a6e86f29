/*
 * Keeps the barracks window in step with gold and army changes. A RESOURCE event updates the gold
 * bar. An ARMY_CHANGE event refreshes housing, the housing label and the army list, then closes
 * any pending train session. Other sources are ignored.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.game.ActionLog;
import com.prirevik.titanempires.game.entity.UnitStatProvider;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;
import com.prirevik.titanempires.game.logic.BuildingProduction;
import com.prirevik.titanempires.game.logic.RewardGranter;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UnitSummary;
import com.prirevik.titanempires.util.Localizer;

import java.util.Iterator;

class ResourceAndArmyChangeListener implements GameEventListener<PairEvent> {
    final BarracksWindow screen;
    
    ResourceAndArmyChangeListener(final BarracksWindow s) {
        screen = s;
    }

    @Override
    public void onEvent(PairEvent event) {
        switch (event.getSource()) {
        case RESOURCE:
            // The bar is updated only when the gold capacity is above zero. A capacity of zero or
            // less leaves the bar as it was.
            int requestedNum = BuildingProduction.getPlainsCapacity(ResourceType.GOLD, screen.game.getGameState());
            if (requestedNum > 0) {
                screen.goldBar.setValues(screen.game.getGameState().getGold(), requestedNum, true);
            }
            break;
        case ARMY_CHANGE:
            // Update stats on change
            screen.updateHousing();
            // The label shows the current army count against the maximum army, using the
            // GENERIC_AMOUNT format.
            screen.housingLabel.setText(Localizer.formatText("GENERIC_AMOUNT", 
                    screen.game.getGameState().getNotifierStateCount(), RewardGranter.getMaxArmy(screen.game.getGameState())));
            // Cells are refreshed before the two passes below assign unit types and counts to
            // them.
            screen.armyList.refreshCells();

            UnitStatProvider stats = screen.game.getGameState().getNotifierView();
            // First pass: each stat type in the notifier view goes into the first available cell,
            // with its owned count and its stat.
            Iterator<UnitKind> typeIterator = stats.getStatTypes().iterator();
            try {
                while (typeIterator.hasNext()) {
                    UnitKind type = typeIterator.next();
                    screen.armyList.assignFirstAvailable(type, screen.game.getGameState().getObjectCount(type), stats.getStat(type));
                }
            } finally {
                // Each iterator is marked finished in its finally block, even if an assignment
                // throws.
                IteratorHelper.markFinished(typeIterator);
            }

            // Second pass: each unit summary in the city's stats is assigned to its cell with the
            // current owned count.
            Iterator<UnitSummary> summaryIterator = screen.city.getStats().iterator();
            try {
                while (summaryIterator.hasNext()) {
                    UnitSummary count = summaryIterator.next();
                    screen.armyList.assignCell(count.type, screen.game.getGameState().getObjectCount(count.type));
                }
            } finally {
                IteratorHelper.markFinished(summaryIterator);
            }
            
            // As on the finish-now path, a pending train session is ended and reset once the army
            // has changed.
            if (screen.pendingMode != TrainAction.NONE) {
                ActionLog.endSession();
                screen.pendingMode = TrainAction.NONE;
            }
            break;
        default:
            break;
        
        }
    }
}
