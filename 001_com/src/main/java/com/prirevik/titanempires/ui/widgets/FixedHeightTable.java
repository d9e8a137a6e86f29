/*
 * Wraps a single RankBadge in a table whose preferred height is fixed at construction. Before
 * laying out, and whenever its preferred width is asked for, it sets the badge's rank image to
 * that height, lays the image out and reports the image's drawn width, so width follows from the
 * fixed height.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A table that forces its height to be some fixed amount
 */
public class FixedHeightTable extends Table {
    private float prefHeight;
    private RankBadge content;
    
    public FixedHeightTable(RankBadge content, float prefHeight) {
        this.prefHeight = prefHeight;
        this.content = content;
        add(content);
    }
    
    @Override
    public void layout() {
        if (content != null) {
            content.getRankImage().setHeight(prefHeight);
            content.getRankImage().layout();
        }
        super.layout();
    }
    
    public RankBadge getContent() {
        return content;
    }
    
    @Override
    public float getPrefHeight() {
        return prefHeight;
    }
    
    @Override
    public float getPrefWidth() {
        content.getRankImage().setHeight(prefHeight);
        content.getRankImage().layout();
        return content.getRankImage().getDrawnWidth();
    }
}
