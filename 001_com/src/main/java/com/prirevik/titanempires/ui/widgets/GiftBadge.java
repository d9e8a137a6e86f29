package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.prirevik.titanempires.ui.TextStyle;

/**
 * Badge for the gift button, fixed at 20 by 20 scaled units.
 */
class GiftBadge extends BadgeCounter {
    final ToolsPanel ToolsPanel;

    GiftBadge(ToolsPanel ToolsPanel, TextStyle style) {
        super(style);
        this.ToolsPanel = ToolsPanel;
    }

    @Override
    public float getPrefWidth() {
        return scaleForDensity(20.0F);
    }

    @Override
    public float getPrefHeight() {
        return scaleForDensity(20.0F);
    }
}
