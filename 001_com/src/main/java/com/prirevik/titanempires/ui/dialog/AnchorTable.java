/*
 * Lets a table serve as the point a popup is attached to, reporting its stage position and the
 * popup stored on it.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.ui.ArrowPopup;
import com.prirevik.titanempires.ui.PopupAnchor;

/**
 * A table that doubles as a popup anchor
 */
public class AnchorTable extends Table implements PopupAnchor {

    private ArrowPopup anchor;
    
    public void setAnchor(ArrowPopup anchor) {
        this.anchor = anchor;
    }
    
    @Override
    public Vector2 getAnchorPoint() {
        // Converts the table's local origin, its bottom-left corner, into stage coordinates, using
        // a fresh vector on each call.
        return localToStageCoordinates(new Vector2());
    }

    @Override
    public ArrowPopup refreshVisuals() {
        // Returns the popup given to setAnchor, or null if none was set.
        return anchor;
    }
}
