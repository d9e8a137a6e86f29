/*
 * Change listener that pushes a new treasure screen built from the city screen's world onto the
 * input handler's screen stack.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class OpenCityInfoListener extends ChangeListener {
    final CityScreen screen;

    OpenCityInfoListener(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
        this.screen.app.getInputHandler().pushScreen(new TreasureScreen(this.screen.world));
    }
}
