/*
 * Shows a CreateKingdomScreen built from the game's own kingdom info, not from the kingdom the
 * panel displays. Only the panel's game reference is used.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.arena.CreateKingdomScreen;

class EditKingdomListener extends ChangeListener {
    final KingdomPanel panel;

    EditKingdomListener(KingdomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        panel.game.getInputHandler().showScreen(new CreateKingdomScreen(panel.game.getKingdomInfo()));
    }
}
