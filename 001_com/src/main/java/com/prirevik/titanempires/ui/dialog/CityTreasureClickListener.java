/*
 * Click listener that asks its BuildMenu to uncheck the TREASURE category whenever the actor is
 * clicked. The click position is ignored.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.game.data.building.BuildingGroup;

/**
 * @see BuildMenu
 */
class CityTreasureClickListener extends ClickListener {
	
	CityTreasureClickListener(BuildMenu screen) {
		this.screen = screen;
	}
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.screen.uncheckCategory(BuildingGroup.TREASURE);
	}
	
	final BuildMenu screen;
}
