package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

/** Listen to the slider for the icon's color */
class IconColorSliderListener extends ChangeListener {
    final FlagChooserScreen owner;
    final ColorSliderPanel slider;
    IconColorSliderListener(FlagChooserScreen pOwner, ColorSliderPanel pSlider) {
        owner = pOwner;
        slider = pSlider;
    }
    
    /**
     * Applies the slider color to the preview's icon color.
     */
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // Any channel change rewrites the whole icon color from the slider's current RGB.
        owner.preview.setIconColorValue(slider.getColorValue());
    }
}
