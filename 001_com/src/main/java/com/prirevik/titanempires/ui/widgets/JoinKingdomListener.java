/*
 * Opens the kingdom screen on its join tab when the panel's button fires. It reaches the screen
 * manager through the panel's owning app.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.RankingTab;
import com.prirevik.titanempires.arena.KingdomTabScreen;

class JoinKingdomListener extends ChangeListener {
    
    final WarPanel panel;
    
    JoinKingdomListener(WarPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Show the kingdom screen.
        panel.owner.app.getScreenManager().showScreen(new KingdomTabScreen(RankingTab.JOIN_KINGDOM));
    }

}
