/*
 * Reports success once to the owner's pending listener, then clears it so a repeated run reports
 * nothing.
 */
package com.prirevik.titanempires;

class ClearRequestRunnable implements Runnable {
	final FacebookManager	owner;

	ClearRequestRunnable(FacebookManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.listener != null) {
			owner.listener.onResult(true);
			owner.listener = null;
		}
	}
}
