/*
 * Draws troop level stars as a column of square icons. The star count is highStar minus one and
 * never below zero, so highStar 1 shows none and 4 shows three. All size queries return the bounds
 * the parent sets, and layout places each star one half-width lower than the one before, starting
 * at the top.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.ui.DependencySkin;

public class TroopLevelStars extends WidgetGroup
{
    private int      levelCount;
    private DependencySkin assets;
    
    public TroopLevelStars(DependencySkin assets, int highStar) {
        this.levelCount = Math.max(0, highStar - 1);
        this.assets = assets;
        
        for (int i = 0; i < levelCount; i++) {
            final Image img = new Image(assets.getDrawable("BaseScreen/army/icon_troop_level"));
            img.setScaling(Scaling.fit);
            addActor(img);
        }
    }
    
    // Update star count
    public void setLevel(int highStar) {
        this.levelCount = Math.max(0, highStar - 1);
        // Old stars are removed first so the child count always equals levelCount.
        clearChildren();
        
        for (int i = 0; i < levelCount; i++) {
            final Image img = new Image(assets.getDrawable("BaseScreen/army/icon_troop_level"));
            img.setScaling(Scaling.fit);
            addActor(img);
        }
    }
    
    @Override
    public float getPrefWidth() {
        // Preferred, minimum and maximum sizes all echo the current size, so a parent cannot size
        // this widget from a preference of its own.
        return this.getWidth();
    }
    
    @Override
    public float getPrefHeight() {
        return this.getHeight();
    }
    
    @Override
    public float getMinWidth() {
        return this.getWidth();
    }
    
    @Override
    public float getMinHeight() {
        return this.getHeight();
    }
    
    @Override
    public float getMaxWidth() {
        return this.getWidth();
    }
    
    @Override
    public float getMaxHeight() {
        return this.getHeight();
    }
    
    @Override
    public void layout() {
        // Each star is a square whose side is the widget width.
        float yDiff = getWidth();
        
        for (int i = 0; i < getChildren().size; i++) { 
            Actor child = getChildren().get(i);
            child.setX(0);
            // With width 20 and height 60, the stars sit at y = 40, 30 and 20, each overlapping
            // the previous one by half its height.
            child.setY(getPrefHeight() - yDiff - ((float) i * yDiff * 0.5f));
            child.setWidth(getWidth());
            child.setHeight(getWidth());
        }
    }
}
