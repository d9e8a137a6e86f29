/*
 * Links the dialog to the Google Plus login. If that login is already connected, the game logs in
 * with it and the dialog hides at once; otherwise a connect is started and
 * GooglePlusConnectCallback finishes the work.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class GooglePlusConnectListener extends ChangeListener {
	final AccountRecoveryDialog owner;

	GooglePlusConnectListener(AccountRecoveryDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		if (this.owner.game.getCityViews().getGooglePlusLogin().isConnected()) {
			this.owner.game.loginWith(this.owner.game.getCityViews().getGooglePlusLogin());
			this.owner.hide();
		} else {
			// Log in first, then continue in the callback
			this.owner.game.getCityViews().getGooglePlusLogin().connect(new GooglePlusConnectCallback(this));
		}
	}
}
