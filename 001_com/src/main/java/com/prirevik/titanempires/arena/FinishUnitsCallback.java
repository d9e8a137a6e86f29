/*
 * Takes the result of the finish-units action started by FinishUnitsClickListener. It updates the
 * barracks window, which it reaches through that listener.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;

class FinishUnitsCallback implements LoadResultListener {
    final FinishUnitsClickListener listener;
    
    FinishUnitsCallback(final FinishUnitsClickListener l) {
        listener = l;
    }

    @Override
    public void onResult(boolean success) {
        // Re-enable the button once the action completes
        if (success) {
            // The queue is cleared only on success. On failure its entries stay as they were.
            listener.screen.queueList.clearChildren();
        }
        // This runs for both outcomes, so the button disabled before the request always becomes
        // usable again.
        listener.screen.finishNowButton.setDisabled(false);
        
        listener.screen.updateHousing();
        
        // forward as a tutorial event upon success
        if (success) {
            EventBus.post(EventFactory.createTutorial(listener.screen.game.getGameState(), TutorialEvent.FINISH_NOW_ON_UNITS));
            listener.screen.refreshTutorialHighlights();
        }
    }
}
