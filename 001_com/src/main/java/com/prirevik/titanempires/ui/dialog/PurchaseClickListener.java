package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Button handler that switches to the primary login, logging in first when that login is not yet
 * active.
 */
class PurchaseClickListener extends ChangeListener {
	final AccountRecoveryDialog owner;

	PurchaseClickListener(AccountRecoveryDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		// Already logged in: switch at once and close the dialog, with no login round trip.
		if (this.owner.game.getSettings().getPrimaryLogin().isLoggedIn()) {
			this.owner.game.loginWith(this.owner.game.getSettings().getPrimaryLogin());
			this.owner.hide();
		} else {
			// Log in first, then continue in the callback
			this.owner.game.getSettings().getPrimaryLogin().logIn(new PurchaseConfirmCallback(this));
		}
	}
}
