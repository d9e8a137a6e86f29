package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.UnitType2;

/**
 * Points the unit info view at this card's hero.
 */
class HeroSelectClickListener extends ChangeListener {
    final BarracksWindow screen;
    final UnitType2 hero;
    
    HeroSelectClickListener(final BarracksWindow s, final UnitType2 t) {
        screen = s;
        hero = t;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.unitInfo.setHero(hero);
    }

}
