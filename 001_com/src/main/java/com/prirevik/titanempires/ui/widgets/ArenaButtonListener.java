package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.arena.AttackHubScreen;

/**
 * Opens the arena's attack hub (its doors, the defence, the rank) over the attack screen.
 */
class ArenaButtonListener extends ChangeListener {
    final RaidButtonStack button;
    final RaidPanel panel;

    ArenaButtonListener(RaidButtonStack raidButtonStack, RaidPanel raidPanel) {
        super();
        this.button = raidButtonStack;
        this.panel = raidPanel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.panel.app.getScreens().pushScreen(new AttackHubScreen());
    }
}
