/*
 * Listens on the icon-colour swatches. It reuses FlagColorButton like the base-colour row, but a
 * swatch toggled on sets the preview flag's icon colour instead.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FlagIconListener extends ChangeListener {

    final FlagPickerDialog flagPicker;

    FlagIconListener(FlagPickerDialog flagPicker) {
        this.flagPicker = flagPicker;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Assumes the actor is a FlagColorButton.
        FlagColorButton box = (FlagColorButton) actor;
        if (box.toggled) {
            flagPicker.flagWidget.setIconColor(box.getFlagColor());
        }
    }

}
