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
        // Suppressed, the map stays on the stack under the log, whose close shows it again (as a visit's).
        this.screen.setSuppressed(true);
        this.screen.app.getInputHandler().pushScreen(new WarBattleLogScreen(this.screen.warId));
    }
}
