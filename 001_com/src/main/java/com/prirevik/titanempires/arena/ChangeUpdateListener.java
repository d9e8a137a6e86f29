/*
 * Any change event from the actor this listener is attached to switches the barracks window to its
 * unit info view.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class ChangeUpdateListener extends ChangeListener {
    final BarracksWindow screen;

    ChangeUpdateListener(final BarracksWindow s) {
        screen = s;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.showUnitInfoView();
    }
}
