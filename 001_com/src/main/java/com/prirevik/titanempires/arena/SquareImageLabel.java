/*
 * Text-label button whose minimum width equals its minimum height, so it is never narrower than a
 * square.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.TextLabelButton;

class SquareImageLabel extends TextLabelButton {
    final CityScreen screen;

    SquareImageLabel(final CityScreen cityScreen, final Drawable drawable, final String s, final TextStyle textStyle) {
        super(drawable, s, textStyle);
        this.screen = cityScreen;
    }

    @Override
    public float getMinWidth() {
        // If the height grows, the minimum width grows with it, but the preferred and maximum
        // widths are not affected.
        return this.getMinHeight();
    }
}
