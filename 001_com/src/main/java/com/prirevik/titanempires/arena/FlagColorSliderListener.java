package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/** Listens to the slider for the flag base color */
class FlagColorSliderListener extends ChangeListener {
    /** The owner and the source */
    final FlagChooserScreen owner;
    /**
     * Read on every change, since one listener is attached to all three channel sliders.
     */
    final ColorSliderPanel slider;
    FlagColorSliderListener(FlagChooserScreen pOwner, ColorSliderPanel pSlider) {
        owner = pOwner;
        slider = pSlider;
    }
    
    /**
     * Applies the slider color to the preview's base color.
     */
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Any channel change rewrites the whole base color from the slider's current RGB.
        owner.preview.setBaseColorValue(slider.getColorValue());
    }
}
