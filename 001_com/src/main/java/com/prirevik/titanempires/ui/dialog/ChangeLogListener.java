/*
 * Opens a fixed external changelog address through the game's openUrl whenever the phase-4 reward
 * panel's change-log button fires a change event.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ChangeLogListener extends ChangeListener {
    final Phase4RewardPanel panel;
    ChangeLogListener(Phase4RewardPanel panel){
        this.panel = panel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor){
        panel.screen.game.openUrl("http://changelog.example/update4");
    }
}
