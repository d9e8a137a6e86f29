/*
 * Handles the join button by hiding the dialog first, then showing a new KingdomTabScreen opened
 * on the JOIN_KINGDOM tab.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.ui.RankingTab;
import com.prirevik.titanempires.arena.KingdomTabScreen;

class JoinKingdomDialogListener extends ChangeListener {
    final JoinKingdomDialog dialog;

    JoinKingdomDialogListener(JoinKingdomDialog joinKingdomDialog) {
        this.dialog = joinKingdomDialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.dialog.hide();
        this.dialog.game.getScreenManager().showScreen(new KingdomTabScreen(RankingTab.JOIN_KINGDOM));
    }
}
