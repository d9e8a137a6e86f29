/*
 * Badge counter owned by a SocialPanel whose preferred width and height are both fixed at 20
 * density-scaled units, so the badge stays square regardless of its text.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.UIHelper;

class MessageBadgeLabel extends BadgeCounter {
    final SocialPanel owner;

    MessageBadgeLabel(SocialPanel owner, TextStyle style) {
        super(style);
        this.owner = owner;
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
