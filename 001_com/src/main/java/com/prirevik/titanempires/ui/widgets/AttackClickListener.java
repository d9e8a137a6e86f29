/*
 * Handles a press on a level's attack button. While the tutorial forbids single-player attacks, it
 * only shows a tutorial badge popup. Otherwise it hands AttackScreen.checkAndStartAttack an
 * AttackRunnable that opens the attack screen for this level.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.arena.AttackScreen;
import com.prirevik.titanempires.game.data.MapNode;
import com.prirevik.titanempires.game.tutorial.TutorialFlag;
import com.prirevik.titanempires.game.tutorial.TutorialManager;
import com.prirevik.titanempires.util.Localizer;

class AttackClickListener extends ChangeListener {
    /**
     * AttackRunnable reads these three fields to reach the screen, the button and the level name.
     */
    final ChapterPanel panel;
    final TextLabelButton button;
    final MapNode level;

    AttackClickListener(ChapterPanel panel, TextLabelButton button, MapNode level) {
        this.panel = panel;
        this.button = button;
        this.level = level;
    }

    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if (TutorialManager.isFlagActive(this.panel.screen.app.getUser(), TutorialFlag.MODE_SELECTION_SCREEN_PREVENT_SINGLE_PLAYER_ATTACKING)) {
            this.panel.screen.app.getScreenManager().showPopupOfType(Localizer.getGenericText("TUTORIAL_PREVENTED_ERROR"), 5.0F, BadgeType.TUTORIAL);
        } else {
            AttackScreen.checkAndStartAttack(true, new AttackRunnable(this));
        }

    }
}
