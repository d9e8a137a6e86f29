/*
 * Info popup for the rank widget. It shows a title and text as a two-line message, with a maximum
 * width of 150 scaled for density.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

class RankInfoPopup extends TwoLineMessage {
    final RankWidget widget;

    RankInfoPopup(RankWidget widget, DependencySkin skin, String title, String text) {
        super(skin, title, text);
        this.widget = widget;
    }

    @Override
    public float getMaxWidth() {
        return UIHelper.scaleForDensity(150.0f);
    }
}
