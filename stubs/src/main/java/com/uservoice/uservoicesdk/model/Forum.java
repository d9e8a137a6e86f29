// Stand-in for the UserVoice Android SDK's forum model (com.uservoice.uservoicesdk.model.Forum).
package com.uservoice.uservoicesdk.model;

import com.uservoice.uservoicesdk.ui.DefaultCallback;

public class Forum {
	private final int id;

	private Forum(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/** Loads the forum with the given id; this build has no UserVoice server, so the forum holds just its id. */
	public static void loadForum(int id, DefaultCallback<Forum> callback) {
		callback.onModel(new Forum(id));
	}
}
