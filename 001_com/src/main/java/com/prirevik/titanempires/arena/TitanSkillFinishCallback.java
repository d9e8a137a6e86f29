/*
 * On a successful skill finish, redraws the hero in whichever of the screen's stats and skills
 * views exist; a failed result changes nothing.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.HeroUnit;

class TitanSkillFinishCallback implements LoadResultListener {
    final TavernScreen screen;
    final HeroUnit hero;

    TitanSkillFinishCallback(TavernScreen screen, HeroUnit hero) {
        this.screen = screen;
        this.hero = hero;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            // Each view stays null until its tab page is first built, so each is checked
            // separately.
            if (this.screen.statsView != null) {
                this.screen.statsView.showTitan(this.hero);
            }
            if (this.screen.skillsView != null) {
                this.screen.skillsView.refreshForTeam(this.hero);
            }
        }
    }
}
