/*
 * Badge counter for the sleeping-hero panel whose preferred width and height are both fixed at 20
 * density-scaled units, so the badge stays square whatever it shows.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class HeroBadgeLabel extends BadgeCounter {
    final SleepingHeroPanel panel;

    HeroBadgeLabel(SleepingHeroPanel panel, TextStyle style) {
        super(style);
        this.panel = panel;
    }

    @Override
    public float getPrefWidth() {
        return UIHelper.scaleForDensity(20.0F);
    }

    @Override
    public float getPrefHeight() {
        return UIHelper.scaleForDensity(20.0F);
    }
}
