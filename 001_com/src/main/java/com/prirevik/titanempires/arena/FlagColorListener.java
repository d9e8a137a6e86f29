/*
 * Listens on the base-colour swatches. Whenever one is toggled on, it sets that swatch's Tier as
 * the preview flag's base colour. Events from untoggling are ignored.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FlagColorListener extends ChangeListener {

    final FlagPickerDialog flagPicker;

    FlagColorListener(FlagPickerDialog flagPicker) {
        this.flagPicker = flagPicker;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Assumes the actor is always a FlagColorButton.
        FlagColorButton box = (FlagColorButton) actor;
        if (box.toggled) {
            flagPicker.flagWidget.setBaseColor(box.getFlagColor());
        }
    }
}
