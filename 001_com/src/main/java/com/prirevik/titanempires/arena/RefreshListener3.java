package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Opens a fresh battle log screen whenever the bound widget fires a change, reading its data from
 * the owning screen.
 */
class RefreshListener3 extends ChangeListener {
    final VisitCityScreen screen;
	
    RefreshListener3( VisitCityScreen screen ) {
        super();
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent changeevent, Actor actor) {
        // The false flag is passed straight to the battle log screen constructor; each change
        // creates and shows a new instance.
        new RefreshTask( this, false).show();
    }
}
