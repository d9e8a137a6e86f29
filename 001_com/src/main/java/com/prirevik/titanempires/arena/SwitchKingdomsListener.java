package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** The war map's switch-kingdoms button: plays the side switch to the other board. */
class SwitchKingdomsListener extends ChangeListener {
    final WarMapScreen screen;

    SwitchKingdomsListener(WarMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.screen.playSideSwitch();
    }
}
