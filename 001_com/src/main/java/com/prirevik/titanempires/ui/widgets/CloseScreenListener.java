package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.messages.ZoneType;
import com.prirevik.titanempires.arena.BaseScreen;
import com.prirevik.titanempires.arena.CityScreen;
import com.prirevik.titanempires.arena.WarMapScreen;

/**
 * Handles a click on the red X: closes the current screen, leaves the war map
 * for the city, or shows the quit dialog.
 */
final class CloseScreenListener extends ChangeListener {
    
    @Override
    public void changed(ChangeEvent event, Actor actor) {
    	GameApplication g = (GameApplication) Gdx.app.getApplicationListener();
    	// Closing the screen takes priority. The war map, which cannot be closed, leads to a new
    	// plains city screen; any other screen shows the quit dialog.
    	if (g.getInputHandler().hasMultipleScreens()) {
    		g.getInputHandler().popScreen();
    	} else if (g.getInputHandler().getCurrentScreen() instanceof WarMapScreen) {
    		g.getInputHandler().showScreen(new CityScreen(ZoneType.PLAINS, false));
    	} else {
    		BaseScreen.showQuitDialog();
    	}

    }
}
