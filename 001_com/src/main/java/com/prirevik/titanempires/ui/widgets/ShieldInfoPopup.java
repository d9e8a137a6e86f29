/*
 * An info message attached to a shield widget. Its isAbove returns false and its maximum width is
 * 200 density-scaled units.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;

class ShieldInfoPopup extends TwoLineMessage {
    final ShieldWidget owner;

    ShieldInfoPopup(ShieldWidget owner, DependencySkin skin, String title, String text) {
        super(skin, title, text);
        this.owner = owner;
    }

    @Override
    protected boolean isAbove() {
        return false;
    }

    @Override
    public float getMaxWidth() {
        return UIHelper.scaleForDensity(200f);
    }
}
