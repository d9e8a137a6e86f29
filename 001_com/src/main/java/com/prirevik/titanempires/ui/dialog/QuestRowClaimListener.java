/*
 * Handles a tap on a quest row's claim button. It reports the completed quest for the player
 * through QuestHelper, marks the entry claimed in the dialog's slots and starts the row's claim
 * animation. When the dialog has a context whose current screen is a CityScreen, that screen's
 * quest badge is refreshed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.logic.QuestHelper;
import com.prirevik.titanempires.arena.CityScreen;

class QuestRowClaimListener extends ChangeListener {

    final QuestRow row;

    final QuestsDialog dialog;

    final QuestEntry entry;

    QuestRowClaimListener(QuestRow questRow, QuestsDialog questsDialog, QuestEntry questEntry) {
        super();
        this.row = questRow;
        this.dialog = questsDialog;
        this.entry = questEntry;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        QuestHelper.sendQuestCompleted(this.entry.questId, this.row.dialog.app.getPlayer());
        this.row.dialog.slots.markClaimed(this.entry);
        this.row.playClaimAnimation();
        // A null context skips the badge refresh; the claim itself has already been recorded
        // above.
        if (this.row.dialog.context != null && this.row.dialog.context.getCurrentScreen() instanceof CityScreen) {
            ((CityScreen)this.row.dialog.context.getCurrentScreen()).refreshQuestBadge();
        }

    }
}
