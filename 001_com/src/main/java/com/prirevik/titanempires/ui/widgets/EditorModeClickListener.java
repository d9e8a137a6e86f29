/*
 * Handles a change event by clearing the drawer manager's active content with false, then handing
 * a new BaseEditorScreen to the input handler's showScreen. The dialog listeners instead call show
 * on a new screen object.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.BaseEditorScreen;

class EditorModeClickListener extends ChangeListener {
    final ToolsPanel ToolsPanel;
    final GameApplication app;

    EditorModeClickListener(ToolsPanel ToolsPanel, GameApplication app) {
        this.ToolsPanel = ToolsPanel;
        this.app = app;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        app.getInputHandler().getDrawerManager().setActiveContent(null, false);
        app.getInputHandler().showScreen(new BaseEditorScreen());
    }
};
