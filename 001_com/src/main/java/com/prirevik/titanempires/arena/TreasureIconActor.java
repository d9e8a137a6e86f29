/*
 * Badge counter for the treasure screen with a fixed preferred size of 20 density-scaled units in
 * both directions, whatever its content.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.BadgeCounter;
import com.prirevik.titanempires.util.UIHelper;

class TreasureIconActor extends BadgeCounter {
    final TreasureScreen screen;

    TreasureIconActor(TreasureScreen screen, TextStyle style) {
        super(style);
        this.screen = screen;
    }

    @Override
    public float getPrefWidth() {
        return UIHelper.scaleForDensity(20.0f);
    }

    @Override
    public float getPrefHeight() {
        return UIHelper.scaleForDensity(20.0f);
    }
}
