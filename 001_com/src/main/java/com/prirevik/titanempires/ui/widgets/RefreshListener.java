/*
 * Every change event from the actor this listener is attached to makes the panel call requestJoin.
 * No other work is done here.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RefreshListener extends ChangeListener {
    final KingdomPanel screen;

    RefreshListener(KingdomPanel screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.screen.requestJoin();
    }
}
