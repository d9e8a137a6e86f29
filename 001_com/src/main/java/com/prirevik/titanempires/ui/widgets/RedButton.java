/*
 * Framed button with a fixed square size: all three size queries return the base size minus 6
 * scaled dp, so its content never changes its footprint.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.util.UIHelper;

final class RedButton extends FramedButton {

    RedButton(Drawable background) {
        super(background);
    }

    @Override public float getPrefHeight() { return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6); }
    @Override public float getMinHeight() { return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6); }
    @Override public float getPrefWidth() { return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6); }
}
