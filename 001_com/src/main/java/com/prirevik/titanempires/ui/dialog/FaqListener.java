/*
 * Opens the FAQ view through the game's navigator when the help screen's FAQ button is pressed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FaqListener extends ChangeListener {

    final HelpScreen owner;
    
    FaqListener(HelpScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The navigator may be null, and then the press does nothing instead of failing.
        if (this.owner.game.getNavigator() != null) this.owner.game.getNavigator().show();
    }
}
