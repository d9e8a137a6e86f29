/*
 * Scene2d change listener for back buttons. On each change event it pops the top screen from the
 * application's input handler when several screens are stacked, and otherwise falls back to the
 * base screen's quit dialog.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.arena.BaseScreen;

/**
 * Returns the user to the previous screen via the InputHandler, or shows the quit dialog.
 */
final class BackNavigationListener extends ChangeListener {
    
    /**
     * The application comes in through the constructor instead of being looked up on every event.
     */
    final GameApplication app;
    BackNavigationListener(GameApplication app) {
        this.app = app;
    }
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
        if (app.getInputHandler().hasMultipleScreens()) {
            app.getInputHandler().popScreen();
        } else {
            BaseScreen.showQuitDialog();
        }
    }
}
