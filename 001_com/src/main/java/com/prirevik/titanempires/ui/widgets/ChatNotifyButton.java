/*
 * Badge counter placed on the events button of the tools panel. Its preferred size is fixed at a
 * density-scaled 20 by 20, whatever text it shows.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.prirevik.titanempires.ui.TextStyle;

class ChatNotifyButton extends BadgeCounter {
    final ToolsPanel ToolsPanel;

    ChatNotifyButton(ToolsPanel panel, TextStyle style) {
        super(style);
        this.ToolsPanel = panel;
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
