package com.prirevik.titanempires.ui;

import com.badlogic.gdx.math.Vector2;

/**
 * Represents something that can anchor a popup.
 */
public interface PopupAnchor {

    /**
     * Returns the point, in stage coordinates, that a popup for this anchor points at.
     */
    public Vector2 getAnchorPoint();

    /**
     * @return the popup for this anchor
     */
    ArrowPopup refreshVisuals();
}
