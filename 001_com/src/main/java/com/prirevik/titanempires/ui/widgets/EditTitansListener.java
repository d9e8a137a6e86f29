/*
 * When the edit titans button changes, closes the sleeping-hero panel and opens a new titan
 * selection screen through the game's input handler.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.arena.ChooseTitansScreen;

class EditTitansListener extends ChangeListener {
    final SleepingHeroPanel panel;

    EditTitansListener(SleepingHeroPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.panel.hide();
        this.panel.game.getInputHandler().showScreen(new ChooseTitansScreen());
    }
}
