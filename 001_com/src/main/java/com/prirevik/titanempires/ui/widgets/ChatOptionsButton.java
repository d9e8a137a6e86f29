/*
 * Padded frame whose size is fixed instead of being taken from its content: the height is the base
 * size minus 6 scaled dp, and the width is 1.267 times that height.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.util.UIHelper;

final class ChatOptionsButton extends PaddedFrame {

    ChatOptionsButton(Drawable background, Drawable internal, float padding) {
        super(background, internal, padding);
    }

    @Override public float getPrefHeight() { return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6); }
    @Override public float getMinHeight() { return BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6); }
    /**
     * For example, a height of 44 gives a width of about 55.7.
     */
    @Override public float getPrefWidth() { return (BaseScreen.BASE_DP_SIZE - UIHelper.scaleForDensity(6)) * 1.267f; }

}
