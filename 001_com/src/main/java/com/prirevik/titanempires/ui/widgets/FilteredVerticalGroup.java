/*
 * Vertical list that swaps the group's own layout for a top-down stack which hides rows rejected
 * by a text filter. setFilter stores the string and lays out again at once. layout walks the
 * children in order, zero-sizing and hiding RowFilter rows that do not match, and placing each
 * remaining row below the previous one, using this class's own width, padding and spacing fields.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.common.ui.recycle.RowFilter;

/**
 * A simple extension of VerticalGroup that filters items using RowFilter.
 */
public class FilteredVerticalGroup extends VerticalGroup {

    protected boolean fillWidth = false;
    protected float spacing = 0;
    protected float padLeft = 0;
    protected float padRight = 0;
    /**
     * Must stay non-null, because hasFilter reads its length; the empty string means no filtering.
     */
    protected String filter = "";


    public void setFillWidth(boolean doFill) {
        this.fillWidth = doFill;
    }

    public void setPadding(float left, float right) {
        this.padLeft = left;
        this.padRight = right;
    }

    public void setFilter(String newFilter) {
        this.filter = newFilter;

        // Called directly, so hidden rows disappear without waiting for invalidation.
        layout();
    }

    public boolean hasFilter() {
        return filter.length() > 0;
    }

    @Override
    public void layout() {
        float groupWidth = getWidth();
        float width, height;
        // groupY tracks the bottom edge of the last placed row, starting from the top inner edge.
        float groupY = getHeight() - getPadTop();
        float fillX, fillWidth;

        SnapshotArray<Actor> actors = getChildren();
        for (int i = 0, n = actors.size; i < n; i++) {
            Actor actor = actors.get(i);

            // Hide actors that don't match the filter.
            if (hasFilter() && (actor instanceof RowFilter)) {
                if (!((RowFilter) actor).matches(this.filter)) {
                    actor.setBounds(0, 0, 0, 0);
                    actor.setVisible(false);
                    // A hidden row takes no height, but its index still counts for the i > 0
                    // spacing test below.
                    continue;
                }
                else {
                    actor.setVisible(true);
                }
            }
            else {
                actor.setVisible(true);
            }

            if (actor instanceof Layout) {
                Layout layout = (Layout) actor;
                width = this.fillWidth ? getWidth() : layout.getPrefWidth();
                height = layout.getPrefHeight() * actor.getScaleY();
            } else {
                width = this.fillWidth ? getWidth() : actor.getWidth();
                height = actor.getHeight() * actor.getScaleY();
            }
            float actorX = (groupWidth - width) / 2;
            // In a 200-tall group, a 30-tall first row lands at y 170, and a 20-tall second row
            // with spacing 5 lands at 145.
            float actorY = (i > 0 ? spacing : 0) + height;
            actorY *= -1f;
            groupY += actorY;
            fillX = padLeft;
            // With fill on, a 100-wide group and 10 of padding on each side give x 10 and width
            // 80.
            fillWidth = width - ((padLeft + padRight));
            actor.setBounds(actorX + fillX, groupY, fillWidth, height);
        }
    }

    @Override
    public VerticalGroup space(float spacing) {
        // Kept locally because layout reads this field, not the parent's spacing.
        this.spacing = spacing;
        return super.space(spacing);
    }


}
