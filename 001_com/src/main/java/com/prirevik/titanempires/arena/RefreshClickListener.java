/*
 * Change listener that resets the treasure screen's view whenever its button fires.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RefreshClickListener extends ChangeListener {
    final TreasureScreen screen;

    RefreshClickListener(TreasureScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.screen.resetView();
    }
}
