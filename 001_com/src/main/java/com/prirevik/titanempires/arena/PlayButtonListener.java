package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class PlayButtonListener extends ChangeListener {

    final ReplayScreen screen;

    PlayButtonListener(ReplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // pause2 is called here even though this is the play button.
        this.screen.pause2();
        // The swap to the pause button follows the same naming as the handler above.
        this.screen.buttonSwitcher.setChild(this.screen.pauseButton);
    }

}
