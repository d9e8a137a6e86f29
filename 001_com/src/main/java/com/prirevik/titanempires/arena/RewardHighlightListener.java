package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.WidgetHolder;

/**
 * Change listener attached to each card that asks the current treasure screen to highlight that
 * card's reward.
 */
class RewardHighlightListener extends ChangeListener {
    final TreasureCardsPanel panel;
    final WidgetHolder card;

    RewardHighlightListener(TreasureCardsPanel panel, final WidgetHolder card) {
        this.panel = panel;
        this.card = card;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // If the current screen is no longer a treasure screen, the change is ignored.
        if (this.panel.game.getInputHandler().getCurrentScreen() instanceof TreasureScreen) {
            ((TreasureScreen) this.panel.game.getInputHandler().getCurrentScreen()).highlightReward(this.card);
        }
    }
}
