/*
 * Lets the replay's leave button act like back: handleBack closes the top actor, or else pops the
 * screen.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class LeaveButtonListener extends ChangeListener {

    final ReplayScreen screen;

    LeaveButtonListener(ReplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.screen.handleBack();
    }

}
