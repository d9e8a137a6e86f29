package com.prirevik.titanempires.ui;

import com.badlogic.gdx.math.Vector2;

/**
 * Represents something that can anchor a popup.
 */
public interface PopupAnchor {

    /**
     * Installs input handling and returns a position.
     */
    public Vector2 addInputListeners();

    /**
     * @return the popup for this anchor
     */
    ArrowPopup refreshVisuals();
}
