package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.GameMode;

/**
 * Keeps the item typed as GameMode so callers can use getItem2 without casting the base class's
 * Object.
 */
public class GameModeTabButton extends TabButton {

    private GameMode item;

    // Exposes the item through the base class accessor
    @Override
    public Object getItem() {
        return getItem2();
    }

    public GameModeTabButton(DependencySkin atlas, ButtonStyle style, GameMode item) {
        super(atlas, style, item);
        this.item = item;
    }

    public GameMode getItem2(){
        return this.item;
    }

}
