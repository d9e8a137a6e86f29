/*
 * Reacts to a finished load for one hero. On success it redraws the screen's stats and skills
 * views for that hero; on failure it leaves both views as they were.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.HeroUnit;

class HeroRefreshCallback implements LoadResultListener {
    final TavernScreen owner;
    final HeroUnit hero;

    HeroRefreshCallback(TavernScreen owner, HeroUnit hero) {
        this.owner = owner;
        this.hero = hero;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // Either view may not have been built yet, so each one is refreshed only when it is
            // present.
            if (this.owner.statsView != null) {
                this.owner.statsView.showTitan(this.hero);
            }

            if (this.owner.skillsView != null) {
                this.owner.skillsView.refreshForTeam(this.hero);
            }
        }
    }
}
