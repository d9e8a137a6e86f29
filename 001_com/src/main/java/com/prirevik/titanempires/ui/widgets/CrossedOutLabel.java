/*
 * Lays a crossed-out image over a given label by stacking them. The overlay is at 80% opacity so
 * the label text still shows through.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.prirevik.titanempires.ui.DependencySkin;

public class CrossedOutLabel extends Stack {

    public CrossedOutLabel(DependencySkin skin, Label label) {
        add(label);
        
        Image overlay = new Image(skin.getDrawable("BaseScreen/region_base_new/crossed_out"));
        overlay.getColor().a = 0.8f;
        
        Table table = new Table();
        // The overlay sits in a table cell that expands and fills, which stretches it across the
        // whole label area.
        table.add(overlay).expand().fill();
        add(table);
    }
}
