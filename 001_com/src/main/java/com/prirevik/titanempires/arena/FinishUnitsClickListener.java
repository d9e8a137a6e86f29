/*
 * Handles the finish-now button. It disables the button, closes any pending train session, and
 * sends a FINISH_UNITS building action. That action's callback re-enables the button and refreshes
 * housing.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.ActionLog;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;

class FinishUnitsClickListener extends ChangeListener {
    final BarracksWindow screen;
    
    FinishUnitsClickListener(final BarracksWindow s) {
        screen = s;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        FinishUnitsCallback callback = new FinishUnitsCallback(this);
        
        // Keep the button disabled while the action runs
        screen.finishNowButton.setDisabled(true);
        // A pending train or untrain session is ended and reset before the finish request is sent,
        // so its logged actions close first.
        if (screen.pendingMode != TrainAction.NONE) {
            ActionLog.endSession();
            screen.pendingMode = TrainAction.NONE;
        }
        GameActions.buildingAction(screen.city, ClientActionType.FINISH_UNITS, screen.city.getOwner(), screen.game.getGameState(), null, callback);
    }
}
