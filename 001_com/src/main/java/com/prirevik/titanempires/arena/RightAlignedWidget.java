/*
 * Sliding panel that wraps a tools panel and reports the right side as its side, so it slides in
 * from the right.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.ToolsPanel;
import com.prirevik.titanempires.ui.widgets.PanelSide;
import com.prirevik.titanempires.ui.widgets.SlidingPanel;

class RightAlignedWidget extends SlidingPanel {
    final CityScreen screen;

    RightAlignedWidget(final CityScreen cityScreen, final ToolsPanel widgetGroup) {
        super(widgetGroup);
        this.screen = cityScreen;
    }

    @Override
    protected PanelSide getSide() {
        return PanelSide.RIGHT;
    }
}
