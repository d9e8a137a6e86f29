/*
 * Binds one event to a card so a click passes that event to EventPromptDialog.handleEvent, which
 * opens its details or follows its deep link.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.Event;

/**
 * Handles click events by calling a function on the owning dialog.
 */
class EventClickListener extends ChangeListener {
    EventClickListener(EventPromptDialog dialog, Event event) {
        this.owner = dialog;
        // Fixed at construction; createEventPage makes one listener per card.
        this.event = event;
    }

    @Override
    public void changed(ChangeEvent changeEvent, Actor actor) {
        owner.handleEvent(this.event);
    }

    private final EventPromptDialog owner;
    private final Event event;
}
