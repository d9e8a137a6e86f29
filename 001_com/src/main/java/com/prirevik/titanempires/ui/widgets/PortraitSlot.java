/*
 * Titled row whose icon area holds a portrait image, scaled to fit a fixed 40-unit density-scaled
 * square. The height overrides keep both the row and its background at least tall enough for the
 * portrait.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

public class PortraitSlot extends IconTitledRow {
    
    private static final float portraitSize = UIHelper.scaleForDensity(40);
    
    protected Image image;
    
    public PortraitSlot(DependencySkin skin, String title, boolean imageRight, Drawable image) {
        super(skin, title, imageRight);
        this.image = new Image(image, Scaling.fit);
        
        app = (GameApplication)Gdx.app.getApplicationListener();
        
        // Called only after the image field is set, because buildLayout adds that image to the
        // icon table.
        buildLayout();
    }
    
    /**
     * Sets the drawable to use for the portrait.
     */
    public void setPortrait(Drawable d) {
        image.setDrawable(d);
    }
    
    protected void buildLayout() {
        // The portrait gets five scaled units of top padding; getBackgroundHeight accounts for
        // that same padding.
        iconTable.add(image).size(portraitSize).padTop(UIHelper.scaleForDensity(5));
        iconTable.padRight(UIHelper.scaleForDensity(5));
    }
    
    @Override
    protected float getBackgroundHeight() {
        float baseHeight = super.getBackgroundHeight();
        // Example: if the base height is smaller than portraitSize + 5, the background grows to
        // that sum.
        return Math.max(UIHelper.scaleForDensity(5) + portraitSize, baseHeight);
    }
    
    @Override
    public float getPrefHeight() {
        float size = super.getPrefHeight();
        // The preferred height never drops below the portrait size.
        return Math.max(portraitSize, size);
    }
    
}
