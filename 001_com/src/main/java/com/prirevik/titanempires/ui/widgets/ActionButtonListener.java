package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/**
 * A listener for action buttons that simply alerts the listener of which
 * action the player wishes to take.
 */
class ActionButtonListener extends ChangeListener {
    
    final ActionButton button;
    
    ActionButtonListener(ActionButton button) {
        this.button = button;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Changes before a listener is set are ignored.
        if (button.listener != null) {
            button.listener.onActionSelected(button.actionType);
        }
    }
}
