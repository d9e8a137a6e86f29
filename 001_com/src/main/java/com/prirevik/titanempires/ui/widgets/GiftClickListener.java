/*
 * Handles a change event from the gift button by clearing the drawer manager's active content with
 * false. It then switches the input handler to a new FriendsScreen through showScreen rather than
 * showing a dialog.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.FriendsScreen;

class GiftClickListener extends ChangeListener {
    final ToolsPanel ToolsPanel;
    final GameApplication app;

    GiftClickListener(ToolsPanel ToolsPanel, GameApplication app) {
        this.ToolsPanel = ToolsPanel;
        this.app = app;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        app.getInputHandler().getDrawerManager().setActiveContent(null, false);
        app.getInputHandler().showScreen(new FriendsScreen());
    }
}
