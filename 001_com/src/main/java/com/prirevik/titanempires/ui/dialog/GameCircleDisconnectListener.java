/*
 * Button listener that passes the GameCircle login type and the stored user id to the dialog's
 * confirmClearAuth instead of sending anything itself.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.LoginType;

class GameCircleDisconnectListener extends ChangeListener {
	final AccountRecoveryDialog owner;
	final long id;

	GameCircleDisconnectListener(AccountRecoveryDialog owner, long id) {
		super();
		this.owner = owner;
		this.id = id;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		this.owner.confirmClearAuth(LoginType.GAME_CIRCLE, this.id);
	}
}
