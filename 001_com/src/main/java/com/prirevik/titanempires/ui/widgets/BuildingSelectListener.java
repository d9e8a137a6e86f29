/*
 * Forwards a change on a BuildingButton to that button's selection handler as its building type.
 * Changes from actors inside the button are ignored.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/** Requests selection of this definition when touched. */
class BuildingSelectListener extends ChangeListener {

    final BuildingButton owner;
    BuildingSelectListener(BuildingButton owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Changes from the nested info button bubble up to this listener with that button as
        // actor. Checking for the owner limits selection to the main button, and the null check
        // allows buttons built without a handler.
        if(actor == this.owner && this.owner.listener != null) {
            this.owner.listener.onSelect(this.owner.buildingType);
        }
    }
    
}
