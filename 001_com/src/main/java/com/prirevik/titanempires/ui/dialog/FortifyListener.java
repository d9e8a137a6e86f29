package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ResourceType2;

import java.util.EnumMap;
import java.util.Map;

/**
 * Sends the fortify action for a requested row.
 */
class FortifyListener extends ChangeListener {
    final FortifyRow row;
    final FortifyPanel panel;

    FortifyListener(FortifyRow row, FortifyPanel panel) {
        this.row = row;
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        Map<ResourceType2, String> data = new EnumMap<>(ResourceType2.class);
        data.put(ResourceType2.ID, Long.toString(row.entry.endTime));
        ClientActionType fortifyType = ClientActionType.FORTIFY;
        // No callback is passed, so the panel is not rebuilt from here; it changes only when
        // setEntries is called.
        GameActions.userAction(fortifyType, row.panel.game.getUser(), data, false, null);
    }
}
