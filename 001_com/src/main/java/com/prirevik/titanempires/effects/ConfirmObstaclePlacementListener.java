/*
 * Posts a CONFIRM_PLACEMENT placement event for the owning Effect's obstacle to the EventBus
 * whenever the widget it is attached to fires a change, which in Effect is the green confirm
 * button.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.game.events.PlacementAction;

class ConfirmObstaclePlacementListener extends ChangeListener {
    
    /**
     * Obstacle is read from the owner at click time, not captured here.
     */
    final Effect owner;
    
    ConfirmObstaclePlacementListener(Effect owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        EventBus.post(EventFactory.createPlacement(owner.city, PlacementAction.CONFIRM_PLACEMENT));
    }
}
