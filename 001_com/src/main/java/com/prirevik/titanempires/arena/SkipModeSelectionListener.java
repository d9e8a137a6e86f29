/*
 * Change listener for a city screen widget. While the player's tutorial flag for skipping mode
 * selection is active, it shows rewards through MapSidePanel with an empty continuation. Otherwise
 * it shows a new AttackScreen through the screen manager.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.ui.widgets.MapSidePanel;

class SkipModeSelectionListener extends ChangeListener {

    final CityScreen screen;

    SkipModeSelectionListener(CityScreen cityScreen) {
        this.screen = cityScreen;
    }

    public void changed(ChangeListener.ChangeEvent changeEvent, Actor actor) {
        if (TutorialManager.isFlagActive(this.screen.app.getPlayer(), TutorialFlag.SKIP_MODE_SELECTION_SCREEN)) {
            MapSidePanel.showRewardsThen(this.screen.app, new NoOpTask(this));
        } else {
            this.screen.app.getScreenManager().showScreen(new AttackScreen());
        }
    }
}
