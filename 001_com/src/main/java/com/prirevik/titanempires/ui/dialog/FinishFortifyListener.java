/*
 * Handles a press of the finish-now button on a row that is still fortifying. It sends a
 * FINISH_FORTIFY action for the row's entry, with a FinishFortifyCallback that, on success, marks
 * the entry complete and rebuilds the panel.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.ui.QueuedMessage;

import java.util.EnumMap;
import java.util.Map;

class FinishFortifyListener extends ChangeListener {

    final FortifyRow row;
    final FortifyPanel panel;
    final QueuedMessage entry;
    /**
     * This is the panel the callback rebuilds after a successful finish; FortifyRow passes it
     * alongside panel.
     */
    final FortifyPanel fortifyPanel;

    FinishFortifyListener(FortifyRow row, FortifyPanel panel, QueuedMessage entry, FortifyPanel fortifyPanel) {
        this.row = row;
        this.panel = panel;
        this.entry = entry;
        this.fortifyPanel = fortifyPanel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        Map<ActionExtraKey, String> actionData = new EnumMap<>(ActionExtraKey.class);
        // The entry's endTime, as text, identifies which fortification to finish, the same key
        // FortifyListener sends.
        actionData.put(ActionExtraKey.ID, Long.toString(row.entry.endTime));
        GameActions
                .userAction(ClientActionType.FINISH_FORTIFY, row.panel.game.getUser(), actionData, false,
                                       new FinishFortifyCallback(this));
    }

}
