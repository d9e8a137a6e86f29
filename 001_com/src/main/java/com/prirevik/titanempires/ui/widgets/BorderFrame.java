/*
 * Builds a full-screen decorative frame from eight stretched skin images: four corners, a top and
 * a bottom edge, and a left and a right side. Every size query returns the current Gdx.graphics
 * width or height, so the group asks for exactly the screen size. Layout places all pieces from
 * one corner size of 12% of the screen width. Touch is disabled so input reaches the actors
 * beneath.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;

public class BorderFrame extends WidgetGroup {

    /**
     * The corner images are square pieces; each side keeps the cornerW thickness and stretches to
     * fill the gap between the corners.
     */
    private Image topLeft;
    private Image topRight;
    private Image bottomLeft;
    private Image bottomRight;

    private Image topMid;
    private Image bottomMid;
    private Image centerRight;
    private Image centerLeft;

    public BorderFrame(Skin uiSkin) {

        // Scaling.stretch lets each image fill whatever size layout gives it, ignoring the
        // drawable's own aspect ratio.
        topLeft = new Image(uiSkin.getDrawable("BaseCityScreen/region_base_new/border_top_left"));
        topLeft.setScaling(Scaling.stretch);

        topRight = new Image(uiSkin.getDrawable("BaseCityScreen/region_base_new/border_top_right"));
        topRight.setScaling(Scaling.stretch);

        bottomLeft = new Image(uiSkin.getDrawable("BaseCityScreen/region_base_new/border_bottom_left"));
        bottomLeft.setScaling(Scaling.stretch);

        bottomRight = new Image(uiSkin.getDrawable("BaseCityScreen/region_base_new/border_bottom_right"));
        bottomRight.setScaling(Scaling.stretch);

        topMid = new Image(uiSkin.getDrawable("BaseCityScreen/region_base_new/border_top_mid"));
        topMid.setScaling(Scaling.stretch);

        bottomMid = new Image(uiSkin.getDrawable("BaseCityScreen/region_base_new/border_bottom_mid"));
        bottomMid.setScaling(Scaling.stretch);

        centerRight = new Image(uiSkin.getDrawable("BaseCityScreen/region_base_new/border_center_right"));
        centerRight.setScaling(Scaling.stretch);

        centerLeft = new Image(uiSkin.getDrawable("BaseCityScreen/region_base_new/border_center_left"));
        centerLeft.setScaling(Scaling.stretch);


        addActor(topLeft);
        addActor(topRight);
        addActor(bottomLeft);
        addActor(bottomRight);

        addActor(topMid);
        addActor(bottomMid);
        addActor(centerRight);
        addActor(centerLeft);
        // Disabling touch on the group keeps the frame from catching taps meant for the screen
        // under it.
        setTouchable(Touchable.disabled);
    }

    @Override
    public float getPrefWidth() {
        // Min, pref and max sizes all return the live screen size, so a parent layout cannot
        // shrink or grow the frame.
        return Gdx.graphics.getWidth();

    }

    @Override
    public float getPrefHeight() {
        return Gdx.graphics.getHeight();
    }

    @Override
    public float getMinWidth() {
        return Gdx.graphics.getWidth();

    }


    @Override
    public float getMinHeight() {
        return Gdx.graphics.getHeight();
    }

    @Override
    public float getMaxWidth() {
        return Gdx.graphics.getWidth();

    }


    @Override
    public float getMaxHeight() {
        return Gdx.graphics.getHeight();
    }
    
    @Override
    public void layout() {
        // Corner size comes from width alone and sets both corner dimensions. With a
        // 1080-pixel-wide screen, cornerW is 129.6, so each corner is a 129.6 square and the top
        // and bottom edges span 1080 − 259.2 = 820.8.
        final float cornerW = Gdx.graphics.getWidth() * 0.12f;
        
        topLeft.setWidth(cornerW);
        topLeft.setHeight(cornerW);
        // Scene2d measures y from the bottom, so the top pieces sit at the full height minus one
        // corner.
        topLeft.setY(getPrefHeight() - cornerW);
        topLeft.setX(0);
        
        topRight.setWidth(cornerW);
        topRight.setHeight(cornerW);
        topRight.setY(getPrefHeight() - cornerW);
        topRight.setX(getPrefWidth() - cornerW);
    
        bottomLeft.setWidth(cornerW);
        bottomLeft.setHeight(cornerW);
        bottomLeft.setY(0);
        bottomLeft.setX(0);
    
        bottomRight.setWidth(cornerW);
        bottomRight.setHeight(cornerW);
        bottomRight.setY(0);
        bottomRight.setX(getPrefWidth() - cornerW);
    
        centerLeft.setWidth(cornerW);
        // Sides fill the height between the corners. On a 1920-pixel-high screen with cornerW
        // 129.6, that is 1920 − 259.2 = 1660.8, starting at y = 129.6.
        centerLeft.setHeight(getPrefHeight() - cornerW * 2);
        centerLeft.setY(cornerW);
        centerLeft.setX(0);
        
        centerRight.setWidth(cornerW);
        centerRight.setHeight(getPrefHeight() - cornerW * 2);
        centerRight.setY(cornerW);
        centerRight.setX(getPrefWidth() - cornerW);
        
        // The bottom edge starts one corner in from the left and ends one corner short of the
        // right.
        bottomMid.setWidth(getPrefWidth() - cornerW * 2);
        bottomMid.setHeight(cornerW);
        bottomMid.setY(0);
        bottomMid.setX(cornerW);
        
        topMid.setWidth(getPrefWidth() - cornerW * 2);
        topMid.setHeight(cornerW);
        topMid.setY(getPrefHeight() - cornerW);
        topMid.setX(cornerW);
    }

}
