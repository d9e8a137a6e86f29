package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The purpose of this table is to allow for visual offset of content in a vertical direction.
 */
public class OffsetTable extends Table {

    private float yOffset = 0;

    @Override
    public void setY( float y ) {
        // Every position set goes through here, so the offset is added again on each call.
        // Changing yOffset only takes effect at the next setY.
        super.setY( yOffset + y );
    } 

    public float getYOffset() {
        return yOffset;
    }

    public void setYOffset( float yOffset ) {
        this.yOffset = yOffset;
    }
}
