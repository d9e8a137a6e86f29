/*
 * Change listener that leaves the visited city. Each change event pops the current screen through
 * the app's input handler. VisitCityScreen attaches it to its return button.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class InfoButtonListener extends ChangeListener {
	final VisitCityScreen visitCityScreen;

	InfoButtonListener(VisitCityScreen visitCityScreen) {
		this.visitCityScreen = visitCityScreen;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		this.visitCityScreen.app.getInputHandler().popScreen();
	}
}
