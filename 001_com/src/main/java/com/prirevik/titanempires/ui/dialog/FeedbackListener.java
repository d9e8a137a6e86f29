/*
 * Opens a fixed navigator screen when the help screen's feedback button is pressed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FeedbackListener extends ChangeListener {

    final HelpScreen owner;
    
    FeedbackListener(HelpScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Does nothing when no navigator is available; the number is passed unchanged as the
        // screen to open.
        if (this.owner.game.getNavigator() != null) this.owner.game.getNavigator().openScreen(265814);
    }
}
