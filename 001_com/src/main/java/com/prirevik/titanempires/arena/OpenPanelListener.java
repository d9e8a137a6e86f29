/*
 * Change listener that pushes a new tavern screen onto the input handler's screen stack whenever
 * the bound actor changes.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class OpenPanelListener extends ChangeListener {
    final CityScreen screen;

    OpenPanelListener(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
        this.screen.app.getInputHandler().pushScreen(new TavernScreen());
    }
}
