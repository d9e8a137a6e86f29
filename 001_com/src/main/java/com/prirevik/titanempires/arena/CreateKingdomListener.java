/*
 * Opens a new create-kingdom screen through the tab screen's screen manager whenever the bound
 * button fires a change event.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class CreateKingdomListener extends ChangeListener {

    final KingdomTabScreen kingdomTab;

    CreateKingdomListener(KingdomTabScreen kingdomTab) {
        this.kingdomTab = kingdomTab;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // A fresh screen is built on every press, and nothing from the tab is passed to it.
        kingdomTab.app.getScreenManager().showScreen(new CreateKingdomScreen());
    }
}
