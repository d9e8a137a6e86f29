/*
 * Click listener on the compact info view of a barracks card. It flips the card's view flag and
 * rebuilds the card, which switches it to the detailed stats view.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.UnitKind;

class HeroUpgradeClickListener extends ChangeListener {
    final BarracksUnitCard card;
    final UnitKind hero;

    HeroUpgradeClickListener(BarracksUnitCard parent, final UnitKind h) {
        card = parent;
        hero = h;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        card.toggleDetails();
        card.setHero(hero);
    }

}
