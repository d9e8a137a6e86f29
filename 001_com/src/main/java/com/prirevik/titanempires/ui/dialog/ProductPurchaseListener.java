/*
 * On change, attempts to buy its item through BuildMenu.handlePurchase, passing the menu's
 * purchase source and a fresh random UUID as the reference, so each click gets its own reference.
 * On success it logs the item and clears the current screen's actors.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

import java.util.UUID;

/**
 * @see BuildMenu
 */
class ProductPurchaseListener extends ChangeListener {
	
	ProductPurchaseListener(BuildMenu screen, final String prefKey) {
		this.screen = screen;
		this.buildingName = prefKey;
	}
	
	@Override
	public void changed(ChangeEvent event, Actor actor) {
		String referenceString = UUID.randomUUID().toString();
		boolean purchased = BuildMenu.handlePurchase(this.screen.purchaseSource, this.buildingName, referenceString);
		if(purchased) {
			this.screen.gameApp.getWorld().addLogEntry(this.buildingName);
			this.screen.gameApp.getInputHandler().getCurrentScreen().clearActors();
		}
	}
	
	final BuildMenu screen;
	final String buildingName;
}
