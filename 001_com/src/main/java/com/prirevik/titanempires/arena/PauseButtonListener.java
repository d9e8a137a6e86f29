package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class PauseButtonListener extends ChangeListener {

    final ReplayScreen screen;

    PauseButtonListener(ReplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Mirrors PlayButtonListener: pauseBattle here, then the play button is shown again.
        this.screen.pauseBattle();
        this.screen.buttonSwitcher.setChild(this.screen.playButton);
    }

}
