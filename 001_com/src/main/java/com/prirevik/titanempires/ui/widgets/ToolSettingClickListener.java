/*
 * Handles a change event from the settings button by clearing the drawer manager's active content
 * with true and showing a new SettingsScreen. It follows the same two-step order as the other
 * dialog-opening tool listeners.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.dialog.SettingsScreen;

class ToolSettingClickListener extends ChangeListener {
    final ToolsPanel ToolsPanel;
    final GameApplication app;

    ToolSettingClickListener(ToolsPanel ToolsPanel, GameApplication app) {
        this.ToolsPanel = ToolsPanel;
        this.app = app;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        app.getInputHandler().getDrawerManager().setActiveContent(null, true);
        new SettingsScreen().show();
    }
}
