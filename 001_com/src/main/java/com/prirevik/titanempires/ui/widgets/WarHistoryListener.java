/*
 * Opens the war history screen for the player's kingdom when the history button fires. The screen
 * is given the kingdom info held by the panel's owning app.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.arena.WarHistoryScreen;

class WarHistoryListener extends ChangeListener {

    final WarPanel panel;
    final RaidPanel screen;
    
    WarHistoryListener(WarPanel panel, RaidPanel screen) {
        this.panel = panel;
        this.screen = screen;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Show the history screen
        panel.owner.app.getScreenManager().showScreen(new WarHistoryScreen(panel.owner.app.getKingdomInfo()));
    }

}
