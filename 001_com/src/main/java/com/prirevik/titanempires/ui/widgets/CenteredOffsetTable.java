/*
 * Table whose vertical centre is pinned to a stored y offset, reapplied on each validate.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

class CenteredOffsetTable extends Table {
    private Vector2 offset;

    final LeaderboardPanel panel;

    CenteredOffsetTable(LeaderboardPanel panel) {
        this.offset = new Vector2();
        this.panel = panel;
    }

    public Vector2 getOffset() {
        return this.offset;
    }

    public void setOffset(float offset) {
        this.offset.set(0.0f, offset);
        this.invalidate();
    }

    @Override
    public void validate() {
        super.validate();
        // Uses the height after super.validate; offset 100 with height 40 gives y 80, so the table
        // spans 80 to 120.
        this.setY(this.offset.y - this.getHeight() / 2.0f);
    }
}
