package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** The war map's battle log button: slides the battle log panel in or out. */
class ReadyListener extends ChangeListener {
    final WarMapScreen screen;

    ReadyListener(WarMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.screen.battleLogView.toggle();
    }
}
