package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.BattleLogs;
import com.prirevik.titanempires.ui.dialog.BattleLogScreen;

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
        // creates and shows a new instance, which reads the visited city's logs from its
        // constructor on (an inner class holds the screen before that runs).
        new BattleLogScreen( false ) {
            @Override
            public BattleLogs getContext() {
                return screen.cityInfo;
            }
        }.show();
    }
}
