/*
 * Badge counter on the tools tab button, with the gift and events badges registered to it. Its
 * preferred size is fixed at a density-scaled 20 by 20.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.prirevik.titanempires.ui.TextStyle;

class ToolsToggleButton extends BadgeCounter {

    final ToolsPanel toolsPanel;

    ToolsToggleButton(ToolsPanel toolsPanel, TextStyle style) {
        super(style);
        this.toolsPanel = toolsPanel;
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
