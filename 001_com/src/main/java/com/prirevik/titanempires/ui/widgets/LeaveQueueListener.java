/*
 * Sends a cancel-war message through the app's messenger when the leave-queue button fires. It
 * does not change the panel itself.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.CancelEmpireWarMessage;

class LeaveQueueListener extends ChangeListener {

    final WarPanel panel;
    
    LeaveQueueListener(WarPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Send the cancel call
        panel.owner.app.getMessenger().send(new CancelEmpireWarMessage());
    }

}
