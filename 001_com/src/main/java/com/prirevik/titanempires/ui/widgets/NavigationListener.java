/*
 * Passes every change event from the actor it is attached to on to the panel manager's navigate
 * call, reaching the manager through the application's input handler.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.GameApplication;

final class NavigationListener extends ChangeListener {
    final GameApplication app;
    
    NavigationListener(GameApplication app) {
        this.app = app;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        app.getInputHandler().getPanelManager().navigate();
    }
}
