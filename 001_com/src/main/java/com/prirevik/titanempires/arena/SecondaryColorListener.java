package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/** Listens to the trim style swatches */
class SecondaryColorListener extends ChangeListener {
    final FlagChooserScreen owner;
    SecondaryColorListener(FlagChooserScreen pOwner) {
        owner = pOwner;
    }
    
    /**
     * Applies the trim style of a toggled swatch to the preview.
     */
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Assumes it is only attached to ColorSwatch actors; any other actor throws
        // ClassCastException.
        ColorSwatch swatch = (ColorSwatch)actor;
        // Untoggling fires a change as well; only the newly toggled swatch updates the preview.
        if (swatch.toggled) {
            owner.preview.setTrimStyle(swatch.getFlag().trimStyle);
        }
    }
}
