/*
 * Opens the quest entry's description as a link through the app when the row's CONNECT or VIEW
 * button fires; QuestRow attaches it only when that description is non-empty.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class QuestRowConnectListener extends ChangeListener {

    final QuestRow row;

    final QuestsDialog dialog;

    final QuestEntry entry;

    QuestRowConnectListener(QuestRow questRow, QuestsDialog questsDialog, QuestEntry questEntry) {
        super();
        this.row = questRow;
        this.dialog = questsDialog;
        this.entry = questEntry;
    }

    @Override
    public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        this.row.dialog.app.openLink(this.entry.description);
    }
}
