/*
 * Finishes the GameCircle connect started by GameCircleConnectListener: on success the game logs
 * in with that login and the dialog hides; failure does nothing.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.BoolCallback;

class GameCircleConnectCallback implements BoolCallback {
	final GameCircleConnectListener listener;

	GameCircleConnectCallback(GameCircleConnectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(boolean success) {
		if (!success) {
			return;
		}
		this.listener.owner.game.loginWith(this.listener.owner.game.getCityViews().getGameCircleLogin());
		this.listener.owner.hide();
	}
}
