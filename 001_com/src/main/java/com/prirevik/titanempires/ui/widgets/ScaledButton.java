/*
 * A text button whose preferred and minimum heights are both the base screen size minus six
 * density-scaled units, with a preferred width of 2.267 times that height.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.util.UIHelper;

final class ScaledButton extends TextLabelButton {
    ScaledButton(Drawable drawable, String text, TextStyle customStyle) {
        super(drawable, text, customStyle);
    }

    @Override
    public float getPrefHeight() {
        // This is the same value getMinHeight returns, so layouts that ask for either one get the
        // same height.
        return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6f);
    }

    @Override
    public float getMinHeight() {
        return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6f);
    }

    @Override
    public float getPrefWidth() {
        // Width keeps a fixed aspect ratio to the preferred height
        return (BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6f)) * 2.267f;
    }
}
