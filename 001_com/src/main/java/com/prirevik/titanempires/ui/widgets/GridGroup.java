/*
 * Arranges child WidgetGroups in a grid with a fixed number of columns. Every cell shares one
 * width: the largest of minCellWidth and all the children's preferred widths. Rows are spaced by
 * the tallest child's preferred height. layout fills rows left to right, starting from the top
 * edge given by getPrefHeight.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.titanempires.util.UIHelper;
import java.util.Iterator;

class GridGroup extends WidgetGroup {
    private static final float hGap = UIHelper.scaleForDensity(7.0f);
    private static final float minCellWidth = UIHelper.scaleForDensity(100.0f);
    private static final float vGap = UIHelper.scaleForDensity(7.0f);
    private int columns;

    /**
     * The default of 2 is overwritten at once by the argument.
     */
    public GridGroup(int i) {
        this.columns = 2;
        this.columns = i;
    }

    @Override
    public float getPrefWidth() {
        if (getChildren().size == 0) {
            return 0.0f;
        }
        float f = minCellWidth;
        Iterator it = getChildren().iterator();
        while (it.hasNext()) {
            // Every child is cast to WidgetGroup here, so an actor of any other type makes this
            // throw.
            f = Math.max(((WidgetGroup) ((Actor) it.next())).getPrefWidth(), f);
        }
        it = getChildren().iterator();
        while (it.hasNext()) {
            ((WidgetGroup) ((Actor) it.next())).setWidth(f);
        }
        if (this.columns <= 0) {
            return 0.0f;
        }
        // With 2 columns, a widest child of 120 and a gap of 7, the result is 2 * 120 + 1 * 7 =
        // 247.
        return (((float) this.columns) * f) + (((float) (this.columns - 1)) * hGap);
    }

    @Override
    public float getPrefHeight() {
        if (getChildren().size == 0) {
            return 0.0f;
        }
        float f = 0.0f;
        Iterator it = getChildren().iterator();
        while (it.hasNext()) {
            f = Math.max(((WidgetGroup) ((Actor) it.next())).getPrefHeight(), f);
        }
        // The row count is rounded up. For example, 5 children in 2 columns gives 2, then 3.
        int size = getChildren().size / this.columns;
        if (getChildren().size % this.columns != 0) {
            size++;
        }
        if (size <= 0) {
            return 0.0f;
        }
        // With 3 rows and a tallest child of 50, the result is 3 * 50 + 2 * 7 = 164.
        return (f * ((float) size)) + (((float) (size - 1)) * vGap);
    }

    @Override
    public void layout() {
        // y starts at the top of the group and moves down one row at a time.
        float prefHeight = getPrefHeight();
        Iterator it = getChildren().iterator();
        float f = minCellWidth;
        float rowHeight = 0.0f;
        while (it.hasNext()) {
            WidgetGroup child = (WidgetGroup) ((Actor) it.next());
            f = Math.max(child.getPrefWidth(), f);
            rowHeight = Math.max(child.getPrefHeight(), rowHeight);
        }
        it = getChildren().iterator();
        int i = 0;
        float f2 = 0.0f;
        while (it.hasNext()) {
            Actor actor = (Actor) it.next();
            // Children that are not WidgetGroups are skipped here and do not take up a grid slot.
            if (actor instanceof WidgetGroup) {
                // Start a new row once the current one is full
                if (i % this.columns == 0 && i > 0) {
                    // Each new row moves down by the tallest child's preferred height, matching
                    // getPrefHeight.
                    prefHeight -= rowHeight + vGap;
                    f2 = 0.0f;
                }
                WidgetGroup widgetGroup = (WidgetGroup) actor;
                // Each child keeps its own preferred height. Subtracting that height from the row
                // top aligns its top edge with the row, so shorter children leave a gap below
                // them.
                widgetGroup.setSize(f, widgetGroup.getPrefHeight());
                widgetGroup.setPosition(f2, prefHeight - widgetGroup.getHeight());
                f2 += widgetGroup.getWidth() + vGap;
                i++;
            }
        }
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        // invalidateHierarchy makes the parents query the preferred size again now that there is
        // one more cell.
        invalidateHierarchy();
    }
}
