package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.tutorial.TutorialEvent;

/**
 * Closes the retrain dialog once the request finishes, whatever the result. Only a success posts
 * the tutorial event.
 */
class RetrainCallback implements LoadResultListener {
    final RetrainButtonListener listener;

    RetrainCallback(RetrainButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        this.listener.dialog.hide();
        if(success) {
            EventBus.post(EventFactory.createTutorial(this.listener.dialog.game.getPlayer(), TutorialEvent.RETRAIN_PROMPT_UNITS_QUEUED));
        }

    }
}
