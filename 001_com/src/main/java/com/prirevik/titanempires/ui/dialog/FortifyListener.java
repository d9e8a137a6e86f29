/*
 * Sends a FORTIFY action when the enabled row's fortify button changes, naming the entry by its
 * endTime; no callback is passed, so this listener does nothing with the result.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

class FortifyListener extends ChangeListener {
    final FortifyRow row;
    final FortifyPanel panel;

    FortifyListener(FortifyRow row, FortifyPanel panel) {
        this.row = row;
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        Map<ActionExtraKey, String> data = new EnumMap<>(ActionExtraKey.class);
        // Uses the same identifier format as FinishFortifyListener: the endTime rendered as a
        // decimal string.
        data.put(ActionExtraKey.ID, Long.toString(row.entry.endTime));
        ClientActionType fortifyType = ClientActionType.FORTIFY;
        GameActions.userAction(fortifyType, row.panel.game.getUser(), data, false, null);
    }
}
