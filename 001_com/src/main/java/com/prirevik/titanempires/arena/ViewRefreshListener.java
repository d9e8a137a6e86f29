/*
 * Each change event from the attached widget triggers refreshRenderer on the owning editor screen;
 * the event and actor arguments are not read.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ViewRefreshListener extends ChangeListener {

    final BaseEditorScreen owner;

    ViewRefreshListener(BaseEditorScreen owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.owner.refreshRenderer();
    }

}
