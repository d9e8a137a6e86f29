/*
 * Handles the load result for one hero. On success it refreshes the stats and skills views for
 * that hero; on failure it does nothing.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.HeroUnit;

class HeroUpdateCallback implements LoadResultListener {
    final TavernScreen owner;
    final HeroUnit hero;

    HeroUpdateCallback(TavernScreen owner, HeroUnit hero) {
        this.owner = owner;
        this.hero = hero;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // Each view is checked for null because the screen may not have built it yet.
            if (this.owner.statsView != null) {
                this.owner.statsView.showTitan(this.hero);
            }

            if (this.owner.skillsView != null) {
                this.owner.skillsView.refreshForTeam(this.hero);
            }
        }
    }
}
