/*
 * Callback attached to a notification bubble of FirstTimeNotifsStep. When run, it removes that
 * step from the owner's queue, marks it through setSlot with value 1, and refreshes the current
 * screen.
 */
package com.prirevik.titanempires.game.tutorial.notify;

import com.badlogic.gdx.Gdx;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.TutorialProgress;
import com.prirevik.titanempires.game.tutorial.TutorialCallback;

class PendingNotifAction implements TutorialCallback {
    private final FirstTimeNotifsStep owner;
    final Integer stepId;
    final Player state;
    final TutorialProgress context;
    
    PendingNotifAction(FirstTimeNotifsStep owner, Integer idx, Player state, TutorialProgress research) {
        this.owner = owner;
        stepId = idx;
        this.state = state;
        context = research;
    }

    @Override
    public void run() {
        // stepId is an Integer, so this call is remove(Object). It removes the step by value
        // wherever it sits and does nothing if the step is already gone.
        owner.queue.remove(stepId);
        owner.setSlot(state, context, stepId, 1);
        ((GameApplication)Gdx.app.getApplicationListener()).getInputHandler().getCurrentScreen().refresh();
    }
}
