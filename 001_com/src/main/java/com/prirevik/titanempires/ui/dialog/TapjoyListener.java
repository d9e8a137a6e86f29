/*
 * Opens the offers view through the stats tracker when one exists. Without a tracker it shows a
 * localized not-available popup instead.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.util.Localizer;

/**
 * @see BuildMenu
 */
final class TapjoyListener extends ChangeListener {
	
	TapjoyListener(GameApplication screen) {
		this.screen = screen;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// The tracker is checked on every click, so a missing tracker falls back to the popup each
		// time.
		if(this.screen.getStatsTracker() != null) {
			this.screen.getStatsTracker().showOffers();
		} else {
			this.screen.getInputHandler().getCurrentScreen().showTextPopup(Localizer.getGenericText("TAPJOY_NOT_AVAILABLE"));
		}
	}
	
	final GameApplication screen;
}
