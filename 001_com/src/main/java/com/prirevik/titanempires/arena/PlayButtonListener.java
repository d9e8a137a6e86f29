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
        // Plays the battle.
        this.screen.resumeBattle();
        // Then the pause button is shown in place of the play button.
        this.screen.buttonSwitcher.setChild(this.screen.pauseButton);
    }

}
