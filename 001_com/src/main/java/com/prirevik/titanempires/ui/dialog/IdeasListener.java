package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Like the feedback button, but with a different fixed screen id; clicks do nothing without a
 * navigator.
 */
class IdeasListener extends ChangeListener {

    final HelpScreen owner;
    
    IdeasListener(HelpScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (this.owner.game.getNavigator() != null) this.owner.game.getNavigator().openScreen(256796);
    }
}
