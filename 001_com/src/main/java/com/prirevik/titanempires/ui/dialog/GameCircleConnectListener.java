package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Same flow as GooglePlusConnectListener, but against the secondary (GameCircle) login.
 */
class GameCircleConnectListener extends ChangeListener {
	final AccountRecoveryDialog owner;

	GameCircleConnectListener(AccountRecoveryDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		// When the secondary login is already active, switch immediately and close the dialog.
		if (this.owner.game.getCityViews().getGameCircleLogin().isConnected()) {
			this.owner.game.loginWith(this.owner.game.getCityViews().getGameCircleLogin());
			this.owner.hide();
		} else {
			// Log in first, then continue in the callback
			this.owner.game.getCityViews().getGameCircleLogin().connect(new GameCircleConnectCallback(this));
		}
	}
}
