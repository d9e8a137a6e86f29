/*
 * Receives the result of the wake-all request started by the finish-now button. On success it
 * locks all three panel buttons, clears the finish-now cost and shows loading on it, starts the
 * panel's listener and posts the finish-now tutorial event.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.UnitSource;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;
import com.prirevik.titanempires.util.Localizer;

class FinishNowCallback implements LoadResultListener {
    final FinishNowListener listener;

    FinishNowCallback(FinishNowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        // A failed result changes nothing, so the buttons stay usable for another attempt.
        if(success) {
            this.listener.panel.attackButton.setDisabled(true);
            this.listener.panel.editTitansButton.setDisabled(true);
            // With a null cost source and a value of 0, the button's cost no longer follows
            // FinishNowCostProvider.
            this.listener.panel.finishNowButton.setCostSource((UnitSource)null);
            this.listener.panel.finishNowButton.setValue(0);
            this.listener.panel.finishNowButton.setDisabled(true);
            this.listener.panel.finishNowButton.setText(Localizer.getGenericText("GENERIC_LOADING"));
            this.listener.panel.callback.onStart();
            EventBus.post(EventFactory.createTutorial(this.listener.panel.game.getWorld(), TutorialEvent.SLEEPING_HERO_PROMPT_FINISH_NOW));
        }

    }
}
