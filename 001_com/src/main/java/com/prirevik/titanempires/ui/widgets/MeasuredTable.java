/*
 * Keeps a minimum width and height alongside a Table. The values are only stored and returned by
 * these accessors; Table's own getMinWidth and getMinHeight are not overridden here.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Table that stores an optional minimum width and height.
 */
public class MeasuredTable extends Table {

    /**
     * Both are 0 until set.
     */
    private float minWidth, minHeight;

    public float getMinimumWidth() {
        return minWidth;
    }

    public void setMinimumWidth( float minWidth ) {
        this.minWidth = minWidth;
    }

    public float getMinimumHeight() {
        return minHeight;
    }

    public void setMinimumHeight( float minHeight ) {
        this.minHeight = minHeight;
    }
}
