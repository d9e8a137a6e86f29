package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.UnitType2;

/**
 * Toggles the card between views and rebuilds it.
 */
class HeroDetailClickListener extends ChangeListener {
    final BarracksUnitCard card;
    final UnitType2 hero;
    
    HeroDetailClickListener(BarracksUnitCard parent, final UnitType2 h) {
        card = parent;
        hero = h;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Toggle first so setHero builds the newly chosen view.
        card.toggleDetails();
        card.setHero(hero);
    }

}
