/*
 * Info popup for the influence widget. It shows a title and text as a two-line message, reports a
 * maximum width of 200 scaled for screen density, and keeps the widget and panel it was built for.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

class InfluenceInfoPopup extends TwoLineMessage {
    final InfluenceWidget widget;
    final KingdomPanel screen;

    InfluenceInfoPopup(InfluenceWidget widget, DependencySkin skin, String title, String text, KingdomPanel screen) {
        super(skin, title, text);
        this.widget = widget;
        this.screen = screen;
    }

    @Override
    public float getMaxWidth() {
        return UIHelper.scaleForDensity(200.0f);
    }
}
