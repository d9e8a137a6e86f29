/*
 * Change handler that hides the owning ChooseTitansWindow and then pushes a new ChooseTitansScreen
 * onto the input handler, so the window is closed before the screen changes.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.arena.ChooseTitansScreen;

class OwnerCloseListener extends ChangeListener {
    final ChooseTitansWindow owner;

    OwnerCloseListener(ChooseTitansWindow chooseTitansWindow) {
        this.owner = chooseTitansWindow;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.owner.hide();
        this.owner.game.getInputHandler().pushScreen(new ChooseTitansScreen());
    }
}
