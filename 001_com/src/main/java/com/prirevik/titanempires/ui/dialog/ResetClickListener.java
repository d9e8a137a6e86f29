/*
 * Button listener that calls reset on the game's server connection on each change event, leaving
 * the account recovery dialog open.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ResetClickListener extends ChangeListener {
	final AccountRecoveryDialog owner;

	ResetClickListener(AccountRecoveryDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void changed(ChangeListener.ChangeEvent event, Actor actor) {
		this.owner.game.getServerConnection().reset();
	}
}
