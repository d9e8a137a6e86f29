/*
 * Calls the given sliding panel's toggle on every change event from the handle it is attached to;
 * SlidingPanel's constructor registers it.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SlidingPanelToggleListener extends ChangeListener {
    final SlidingPanel panel;

    SlidingPanelToggleListener(SlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        panel.toggle();
    }
}
