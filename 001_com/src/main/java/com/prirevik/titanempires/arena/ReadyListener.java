package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/** The war map's battle log button: opens the battle log of the war on the map (its alert icon tells of mates' new wins). */
class ReadyListener extends ChangeListener {
    final WarMapScreen screen;

    ReadyListener(WarMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.screen.app.getInputHandler().pushScreen(new WarBattleLogScreen(this.screen.warId));
    }
}
