/*
 * Passes the panel's change (click) event to the action that the panel's last refresh stored, and
 * does nothing when there is none.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ActiveEventPanelListener extends ChangeListener {
    final ActiveEventPanel owner;
    ActiveEventPanelListener(ActiveEventPanel panel) {
        this.owner = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (owner.pendingAction != null) {
            owner.pendingAction.run();
        }
    }
}
