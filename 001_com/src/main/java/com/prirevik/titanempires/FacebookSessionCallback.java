/*
 * Forwards every Facebook session status change, with its session, state and exception unchanged,
 * to the owner's onSessionStateChange.
 */
package com.prirevik.titanempires;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class FacebookSessionCallback implements StatusCallback {
	final FacebookManager	owner;

	FacebookSessionCallback(FacebookManager owner) {
		this.owner = owner;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		owner.onSessionStateChange(session, state, exception);
	}
}
