/*
 * Listens on the emblem buttons. When one toggles on, it copies only its emblem number onto the
 * preview flag, leaving the preview's colours and trim unchanged.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FlagDesignListener extends ChangeListener {

    final FlagPickerDialog flagPicker;

    FlagDesignListener(FlagPickerDialog flagPicker) {
        this.flagPicker = flagPicker;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Assumes the actor is a FlagDesignButton from the emblem row.
        FlagDesignButton box = (FlagDesignButton) actor;
        if (box.toggled) {
            flagPicker.flagWidget.setEmblem(box.getDesign().emblem);
        }
    }

}
