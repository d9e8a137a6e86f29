/*
 * Reacts to a change event from the raid button by sending a CHARGE_FOR_MATCH user action for the
 * current world, with a RaidChargeCallback built from this listener. That callback and its task
 * later walk back through this listener's button field to reach the panel's application.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;

class RaidButtonListener extends ChangeListener {
    final RaidButtonStack button;
    final RaidPanel panel;

    RaidButtonListener(RaidButtonStack raidButtonStack, RaidPanel raidPanel) {
        super();
        this.button = raidButtonStack;
        this.panel = raidPanel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        GameActions.userAction(ClientActionType.CHARGE_FOR_MATCH, button.panel.app.getWorld(), null,
            new RaidChargeCallback(this));
    }
}
