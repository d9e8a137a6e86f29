package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;

/**
 * Closes the retrain dialog once the request finishes, whatever the result: a success through
 * confirm, so the retrain prompt stays on, and only a success posts the tutorial event.
 */
class RetrainCallback implements LoadResultListener {
    final RetrainButtonListener listener;

    RetrainCallback(RetrainButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        if(success) {
            this.listener.dialog.confirm();
            EventBus.post(EventFactory.createTutorial(this.listener.dialog.game.getPlayer(), TutorialEvent.RETRAIN_PROMPT_UNITS_QUEUED));
        } else {
            this.listener.dialog.hide();
        }

    }
}
