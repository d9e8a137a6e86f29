/*
 * Wraps a call to the screen's setHero for one hero as a Runnable, so that code which runs it
 * later can perform the switch.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.HeroUnit;

class RefreshHeroRunnable implements Runnable {
    final TavernScreen owner;
    final HeroUnit hero;

    RefreshHeroRunnable(TavernScreen owner, HeroUnit hero) {
        this.owner = owner;
        this.hero = hero;
    }

    @Override
    public void run() {
        this.owner.setHero(this.hero);
    }
}
