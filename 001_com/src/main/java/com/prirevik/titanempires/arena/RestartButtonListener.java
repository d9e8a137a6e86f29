package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class RestartButtonListener extends ChangeListener {

    final ReplayScreen screen;

    RestartButtonListener(ReplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Order matters: the world is rebuilt, the selection cleared, then pauseBattle and resumeBattle run,
        // leaving the replay in the same state as Play.
        this.screen.buttonSwitcher.setChild(this.screen.pauseButton);
        this.screen.loadBuildingSounds();
        this.screen.clearSelection();
        this.screen.pauseBattle();
        this.screen.resumeBattle();
    }

}
