package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.GameMode;

/**
 * Keeps the item typed as GameMode so callers can use getItem without casting the base class's
 * Object.
 */
public class GameModeTabButton extends TabButton {

    private GameMode item;

    // Exposes the item through the base class accessor
    @Override
    public GameMode getItem() {
        return this.item;
    }

    public GameModeTabButton(DependencySkin atlas, ButtonStyle style, GameMode item) {
        super(atlas, style, item);
        this.item = item;
    }

}
