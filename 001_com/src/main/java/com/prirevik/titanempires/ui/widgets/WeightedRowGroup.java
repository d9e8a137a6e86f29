/*
 * Lays children out left to right. Each child's width is the group width times its weight, and
 * each child is centred vertically. Weights are not normalised, so weights summing past 1 push
 * children beyond the right edge.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.HashMap;
import java.util.Map;

public class WeightedRowGroup extends WidgetGroup {

    /**
     * Holds the weight given for each child added through addWeightedActor.
     */
    private Map<Actor, Float> weights = new HashMap<>();

    public void addWeightedActor(Actor a, float weight) {
        super.addActor(a);
        weights.put(a, weight);
    }

    @Override
    public void layout() {
        float height = getHeight();
        final SnapshotArray<Actor> theChildren = getChildren();
        final int numChildren = theChildren.size;
        float prefWidth = 0f;
        for (int i = 0; i < numChildren; i++) {
            Actor a = theChildren.get(i);
            // Every child must have been added through addWeightedActor. A child with no entry has
            // no weight to unbox.
            float weight = weights.get(a);

            // Example: at width 300 with weights 0.5, 0.25 and 0.25, the widths are 150, 75 and 75
            // at x positions 0, 150 and 225.
            float width = getWidth() * weight;
            float rowHeight;
            // Layout children use their preferred height; other actors keep their current height.
            if (a instanceof Layout) {
                rowHeight = ((Layout)a).getPrefHeight();
            } else {
                rowHeight = a.getHeight();
            }
            // Centres each child vertically. Example: with a group height of 100 and a row height
            // of 40, y is 30.
            a.setBounds(prefWidth, (height - rowHeight)/2f, width, rowHeight);
            // Despite its name, prefWidth is the running x position, advanced by each child's
            // assigned width.
            prefWidth += a.getWidth();
        }
    }
}
