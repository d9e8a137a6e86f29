// Stand-in for the UserVoice Android SDK's Session (com.uservoice.uservoicesdk.Session), which no public repository serves.
package com.uservoice.uservoicesdk;

import com.uservoice.uservoicesdk.model.Forum;

public class Session {
	private static Session instance;
	private Forum forum;

	public static synchronized Session getInstance() {
		if (instance == null) instance = new Session();
		return instance;
	}

	public void setForum(Forum forum) {
		this.forum = forum;
	}

	public Forum getForum() {
		return forum;
	}
}
