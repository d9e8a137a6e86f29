package com.prirevik.titanempires;

import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.ui.widgets.SlidingPanel;

/**
 * Keeps which sliding panel of the current screen (the chat, the tools drawer, the battle log) is
 * open: opening one closes the one open before it.
 */
public class PanelManager {

    private final ScreenManager screens;
    private SlidingPanel active;

    PanelManager(ScreenManager screens) {
        this.screens = screens;
    }

    /** A panel that opens registers here; the panel open before it closes, sliding when animate is set. */
    public void setActivePanel(SlidingPanel panel, boolean animate) {
        if (active != null && active != panel) {
            active.setActive(animate);
        }
        active = panel;
    }

    /** Opens the given panel, or with null closes the open one; animate slides it instead of jumping. */
    public void setActiveContent(SlidingPanel panel, boolean animate) {
        if (panel != null) {
            panel.open(animate);
        } else if (active != null) {
            active.setActive(animate);
            active = null;
        }
    }

    /** The panel opened last, or null. */
    public SlidingPanel getActivePanel() {
        return active;
    }

    /** Lays the current screen out again after a panel opened or closed. */
    public void refreshLayout() {
        BaseScreen screen = screens.getCurrentScreen();
        if (screen != null) {
            screen.relayout();
        }
    }

    /** The done button of a screen header: back to the screen below, if there is one. */
    public void navigate() {
        if (screens.hasMultipleScreens()) {
            screens.popScreen();
        }
    }
}
