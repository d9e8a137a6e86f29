// Stand-in for the UserVoice Android SDK's UserVoice entry class, which no public repository serves.
// This build has no UserVoice forum screen, so launching the forum opens nothing.
package com.uservoice.uservoicesdk;

import android.content.Context;

public class UserVoice {
	public static void launchForum(Context context) {
	}

	public static void launchUserVoice(Context context) {
	}
}
