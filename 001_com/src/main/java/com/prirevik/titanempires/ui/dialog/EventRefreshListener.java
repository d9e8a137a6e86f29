/*
 * Wired to the back toggle: a click returns the dialog from a detail page to the list, which also
 * hides the toggle and restores the title.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * Updates the event display
 */
class EventRefreshListener extends ChangeListener {
    EventRefreshListener(EventPromptDialog dialog) {
        owner = dialog;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        owner.refreshEvents();
    }

    private final EventPromptDialog owner;
}
