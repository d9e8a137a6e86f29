/*
 * Posts a CANCEL_PLACEMENT placement event on the event bus for the linked effect's building
 * whenever the attached UI actor reports a change.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.PlacementAction;

class CancelPlacementListener extends ChangeListener {
    
	final BaseEffect view;
	
	CancelPlacementListener(BaseEffect effect) {
        this.view = effect;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
    	// The view's building is read at the moment of the change, so it is whichever building the
    	// view holds then.
    	EventBus.post(EventFactory.createPlacement(view.building, PlacementAction.CANCEL_PLACEMENT));
    }
}
