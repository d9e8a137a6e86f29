/*
 * Change listener on one roster card. It makes that card's hero the tavern screen's current hero,
 * reaching the screen through the panel that created the listener.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.entity.HeroUnit;

class HeroRosterSelectListener extends ChangeListener {
    final TavernScreen screen;
    final HeroUnit hero;
    final HeroRosterPanel panel;
    
    HeroRosterSelectListener(final HeroRosterPanel p, TavernScreen s, HeroUnit h) {
        panel = p;
        screen = s;
        hero = h;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        panel.screen.setHero(hero);
    }
}
