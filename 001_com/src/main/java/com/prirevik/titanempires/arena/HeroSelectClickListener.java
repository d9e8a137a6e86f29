/*
 * Change listener that shows the unit kind given at construction in the barracks window's unit
 * info card, by passing it to setHero.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.UnitKind;

class HeroSelectClickListener extends ChangeListener {
    final BarracksWindow screen;
    final UnitKind hero;
    
    HeroSelectClickListener(final BarracksWindow s, final UnitKind t) {
        screen = s;
        hero = t;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        screen.unitInfo.setHero(hero);
    }

}
