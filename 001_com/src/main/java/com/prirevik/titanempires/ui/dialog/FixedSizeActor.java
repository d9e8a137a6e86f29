/*
 * Badge counter that reports a fixed preferred size of 20 by 20 density-scaled units whatever its
 * text, so layouts give it a constant square cell.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.BadgeCounter;
import com.prirevik.titanempires.util.UIHelper;

class FixedSizeActor extends BadgeCounter {
    final ChooseTitansWindow owner;

    FixedSizeActor(ChooseTitansWindow chooseTitansWindow, TextStyle textStyle) {
        super(textStyle);
        this.owner = chooseTitansWindow;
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
