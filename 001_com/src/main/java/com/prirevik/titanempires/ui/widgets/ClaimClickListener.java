/*
 * Reacts to a change event on a claim-reward button. It disables the button and sends a
 * season-reward collection request for the world, keyed by the button's timestamp. The reply goes
 * to a SeasonRewardCallback that holds this listener.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

class ClaimClickListener extends ChangeListener {
    final ClaimRewardButton button;

    ClaimClickListener(ClaimRewardButton button) {
        this.button = button;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The button is disabled before the request is sent, so it is already inactive while the
        // reply is pending.
        button.button.setDisabled(true);
        Map<ActionExtraKey, String> params = new EnumMap<>(ActionExtraKey.class);
        // The ID extra carries the button's timestamp as a decimal string.
        params.put(ActionExtraKey.ID, Long.toString(button.timestamp));
        GameActions.userAction(ClientActionType.COLLECT_SEASON_REWARDS, button.game.getWorld(), params, new SeasonRewardCallback(this));
    }
}
