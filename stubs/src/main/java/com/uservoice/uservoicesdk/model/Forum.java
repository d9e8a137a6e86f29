// Stand-in for the UserVoice Android SDK's forum model (com.uservoice.uservoicesdk.model.Forum).
package com.uservoice.uservoicesdk.model;

import com.uservoice.uservoicesdk.ui.DefaultCallback;

public class Forum {
	/** Loads the forum with the given id from the UserVoice server; this build has none, so nothing is loaded. */
	public static void loadForum(int id, DefaultCallback<Forum> callback) {
	}
}
