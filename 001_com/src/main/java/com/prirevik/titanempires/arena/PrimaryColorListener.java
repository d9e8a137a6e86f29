/*
 * Applies the emblem of a chosen emblem swatch to the screen's preview.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class PrimaryColorListener extends ChangeListener {
    final FlagChooserScreen owner;
    PrimaryColorListener(FlagChooserScreen pOwner) {
        owner = pOwner;
    }
    
    /**
     * Applies the emblem of a toggled swatch to the preview.
     */
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        ColorSwatch swatch = (ColorSwatch)actor;
        // A swatch being switched off leaves the emblem unchanged; the cast relies on build
        // attaching this listener only to ColorSwatch actors.
        if (swatch.toggled) {
            owner.preview.setEmblem(swatch.getFlag().emblem);
        }
    }   
}
