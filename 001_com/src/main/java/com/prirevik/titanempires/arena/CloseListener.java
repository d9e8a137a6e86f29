/*
 * Routes any change event from its actor to WarBattleLogScreen.handleBack, so the close button in
 * the log's header bar takes the same back path.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class CloseListener extends ChangeListener {
    final WarBattleLogScreen screen;
	
    CloseListener(WarBattleLogScreen warbattlelogscreen) {
        super();
        screen = warbattlelogscreen;
    }

    @Override
    public void changed( ChangeEvent event, Actor actor ) {
        screen.handleBack();
    }
}
