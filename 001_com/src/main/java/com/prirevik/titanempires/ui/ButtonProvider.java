package com.prirevik.titanempires.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * A widget that provides a button without extending Button
 */
public interface ButtonProvider {

    /**
     * Returns the button this widget uses.
     */
    public Button getButton();
}
