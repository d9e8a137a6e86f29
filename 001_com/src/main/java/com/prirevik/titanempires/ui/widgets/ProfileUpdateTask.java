/*
 * Runs on the render thread, storing the received profile on the view that owns the handler and
 * then rebuilding that view from it.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.PlayerProfile;

class ProfileUpdateTask implements Runnable {

	final ProfileMessageHandler owner;
	final PlayerProfile profile;

	ProfileUpdateTask(ProfileMessageHandler handler, PlayerProfile profile) {
		owner = handler;
		this.profile = profile;
	}

	@Override
	public void run() {
		owner.owner.profile = profile;
		owner.owner.populate();
	}
}
