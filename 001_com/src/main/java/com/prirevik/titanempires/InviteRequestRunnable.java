/*
 * Opens the Facebook app request web dialog with a localized invitation, limited to people who do
 * not use the app yet, passing data through unchanged.
 */
package com.prirevik.titanempires;

import android.os.Bundle;

import com.prirevik.titanempires.util.Localizer;

class InviteRequestRunnable implements Runnable {
	final FacebookManager	owner;
	final String			data;

	InviteRequestRunnable(FacebookManager owner, String data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		Bundle params = new Bundle();
		params.putString("message", Localizer.getGenericText("INVITE_FACEBOOK_MESSAGE"));
		params.putString("filters", "app_non_users");
		params.putString("data", data);

		owner.showWebDialog("apprequests", params);
	}
}
