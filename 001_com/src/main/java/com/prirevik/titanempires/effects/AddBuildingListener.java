/*
 * Turns a UI change event, such as a button press, into an ADD_BUILDING placement event for the
 * linked effect's building, posted on the shared event bus.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.PlacementAction;

class AddBuildingListener extends ChangeListener {
    
	final BaseEffect view;
	
    AddBuildingListener(BaseEffect view) {
        this.view = view;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
    	// The building is read when the change fires, not when the listener is built.
    	EventBus.post(EventFactory.createPlacement(view.building, PlacementAction.ADD_BUILDING));
    }
}
