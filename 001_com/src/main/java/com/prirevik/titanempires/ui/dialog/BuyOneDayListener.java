/*
 * Button listener that starts a one-day VIP purchase on the screen it was built with.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

class BuyOneDayListener extends ChangeListener {

	final VipPurchaseScreen screen;

	BuyOneDayListener(VipPurchaseScreen screen) {
		this.screen = screen;
	}

	@Override
	public void changed(ChangeEvent event, Actor actor) {
		// Days are fixed at 1; purchaseVip disables every button until the request returns.
		this.screen.purchaseVip(1);
	}

}
