/*
 * Badge counter with a fixed preferred size of 20 by 20 units, scaled for screen density.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.BadgeCounter;
import com.prirevik.titanempires.util.UIHelper;

class SmallIconButton extends BadgeCounter {
    final CityScreen screen;

    SmallIconButton(final CityScreen cityScreen, final TextStyle textStyle) {
        super(textStyle);
        this.screen = cityScreen;
    }

    @Override
    public float getPrefWidth() {
        // Width and height use the same scaled value, so the badge stays square on any density.
        return UIHelper.scaleForDensity(20.0f);
    }

    @Override
    public float getPrefHeight() {
        return UIHelper.scaleForDensity(20.0f);
    }
}
