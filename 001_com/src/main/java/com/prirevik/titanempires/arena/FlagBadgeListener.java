/*
 * When the trim button this listens to becomes toggled on, copies that button's trim style onto
 * the picker's preview flag. Untoggling does nothing.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class FlagBadgeListener extends ChangeListener {

    final FlagPickerDialog flagPicker;

    FlagBadgeListener(FlagPickerDialog flagPicker) {
        this.flagPicker = flagPicker;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The cast assumes this listener is attached only to FlagDesignButton actors.
        FlagDesignButton box = (FlagDesignButton) actor;
        if (box.toggled) {
            flagPicker.flagWidget.setTrimStyle(box.getDesign().trimStyle.intValue());
        }
    }

}
