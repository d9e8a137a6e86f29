/*
 * Handles the PlayerProfile reply to a ProfileView's request once, removing itself from the
 * request, then defers the display update.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.Connection;
import com.prirevik.grunt.MessageHandler;
import com.prirevik.titanempires.messages.PlayerProfile;

class ProfileMessageHandler implements MessageHandler<PlayerProfile> {

	final ProfileView owner;

	ProfileMessageHandler(ProfileView profileView) {
		owner = profileView;
	}

	@Override
	public void handle(Connection connection, final PlayerProfile message) {
		owner.profileSubscription.removeHandler(PlayerProfile.class);
		// postRunnable queues the update for the libGDX render thread, and that thread is where
		// the view gets rebuilt.
		Gdx.app.postRunnable(new ProfileUpdateTask(this, message));
	}
}
