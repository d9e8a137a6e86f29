/*
 * Finishes the Google Plus connect started by GooglePlusConnectListener: on success the game logs
 * in with that login and the dialog hides; failure does nothing.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.BoolCallback;

class GooglePlusConnectCallback implements BoolCallback {
	final GooglePlusConnectListener listener;

	GooglePlusConnectCallback(GooglePlusConnectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(boolean success) {
		if (!success) {
			return;
		}
		this.listener.owner.game.loginWith(this.listener.owner.game.getCityViews().getGooglePlusLogin());
		this.listener.owner.hide();
	}
}
