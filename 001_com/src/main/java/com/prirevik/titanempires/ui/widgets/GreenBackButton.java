/*
 * Framed button with the same fixed sizing as the dark green button: the height is the base size
 * minus 6 scaled dp, and the width is 1.424 times that height.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.util.UIHelper;

final class GreenBackButton extends FramedButton {

    GreenBackButton(Drawable background) {
        super(background);
    }

    @Override public float getPrefHeight() { return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6); }
    @Override public float getMinHeight() { return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6); }
    @Override public float getPrefWidth() { return (BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6)) * 1.424f; }

}
