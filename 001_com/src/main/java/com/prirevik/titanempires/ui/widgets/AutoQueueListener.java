/*
 * Sends the auto-queue war setting to the game whenever the toggle it watches changes.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.HashMap;
import java.util.Map;

class AutoQueueListener extends ChangeListener {
    
    final WarPanel panel;
    final ToggleSwitch autoQueueToggle;
    
    AutoQueueListener(WarPanel panel, ToggleSwitch autoQueueToggle) {
        this.panel = panel;
        this.autoQueueToggle = autoQueueToggle;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        Map<ActionExtraKey, String> requirements = new HashMap<>();
        // The toggle's state at the moment of the change is sent as the text "true" or "false"
        // under ENABLED. The request is made for the app's current user and passes null as its
        // last argument.
        requirements.put(ActionExtraKey.ENABLED, String.valueOf(autoQueueToggle.isOn()));
        GameActions.userAction(ClientActionType.SET_AUTO_QUEUE_WAR, panel.owner.app.getUser(), requirements, null);
        
    }

}
