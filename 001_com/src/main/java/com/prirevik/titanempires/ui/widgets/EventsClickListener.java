/*
 * Handles a change event by clearing the drawer manager's active content, passing true, then
 * creating and showing an EventPromptDialog. ToolsPanel attaches it to the events button that also
 * carries the chat badge.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.ui.dialog.EventPromptDialog;

class EventsClickListener extends ChangeListener {
    final ToolsPanel ToolsPanel;
    final GameApplication app;

    EventsClickListener(ToolsPanel ToolsPanel, GameApplication app) {
        this.ToolsPanel = ToolsPanel;
        this.app = app;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        app.getInputHandler().getDrawerManager().setActiveContent(null, true);
        new EventPromptDialog().show();
    }
}
