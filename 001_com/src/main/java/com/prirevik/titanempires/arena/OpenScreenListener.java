package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.war.WarInfoWindow;

/** The war map's help button: opens the war info window. */
class OpenScreenListener extends ChangeListener {
    final WarMapScreen screen;

    OpenScreenListener(WarMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        new WarInfoWindow().show();
    }
}
