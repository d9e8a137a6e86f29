package com.prirevik.titanempires;

/**
 * Fetches the current user only when ensureLoggedIn reports a usable session.
 */
class SessionCheckRunnable implements Runnable {
	final FacebookManager	owner;

	SessionCheckRunnable(FacebookManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.ensureLoggedIn()) {
			owner.fetchCurrentUser();
		}
	}
}
