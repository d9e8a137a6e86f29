/*
 * Click listener on the detailed stats view of a barracks card. It flips the card's view flag and
 * rebuilds the card, which switches it back to the info view.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.UnitKind;

class HeroDetailClickListener extends ChangeListener {
    final BarracksUnitCard card;
    final UnitKind hero;
    
    HeroDetailClickListener(BarracksUnitCard parent, final UnitKind h) {
        card = parent;
        hero = h;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        card.toggleDetails();
        card.setHero(hero);
    }

}
