/*
 * Calls save on the owning editor screen each time its widget reports a change, whatever the event
 * or actor.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** Save whenever some UI widget gets updated */
class PanelUpdateListener extends ChangeListener {

    final BaseEditorScreen owner;

    PanelUpdateListener(BaseEditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.owner.save();
    }

}
