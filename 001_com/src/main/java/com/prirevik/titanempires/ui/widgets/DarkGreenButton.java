/*
 * Fixes the framed button's size regardless of its content: the preferred and minimum height are
 * the base size less 6 scaled dp, and the preferred width is 1.424 times that height.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.util.UIHelper;

/** 
 * A framed button sized for the dark green back button.
 */
final class DarkGreenButton extends FramedButton {

    DarkGreenButton(Drawable background) {
        super(background);
    }

    @Override public float getPrefHeight() { return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6); }
    @Override public float getMinHeight() { return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6); }
    /**
     * For example, a height of 44 gives a width of about 62.7.
     */
    @Override public float getPrefWidth() { return (BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6)) * 1.424f; }

}
