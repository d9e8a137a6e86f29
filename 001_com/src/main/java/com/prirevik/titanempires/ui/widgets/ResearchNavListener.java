/*
 * Shows a fresh ChooseTitansScreen on every change event, whatever the event or actor, reaching
 * the input handler through the owning ArmyPanel's game reference.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.arena.ChooseTitansScreen;

/**
 * When changed, this opens the ChooseTitansScreen
 */
class ResearchNavListener extends ChangeListener {
    final ArmyPanel owner;

    ResearchNavListener(ArmyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.owner.game.getInputHandler().showScreen(new ChooseTitansScreen());
    }
}
