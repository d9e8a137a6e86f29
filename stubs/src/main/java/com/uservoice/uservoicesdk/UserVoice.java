// Stand-in for the UserVoice Android SDK's UserVoice entry class, which no public repository serves.
// This build has no UserVoice server: the launch opens the stand-in screens in activity/.
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.content.Intent;

import com.uservoice.uservoicesdk.activity.ForumActivity;
import com.uservoice.uservoicesdk.activity.PortalActivity;

public class UserVoice {
	/** Opens the forum the session holds. */
	public static void launchForum(Context context) {
		context.startActivity(new Intent(context, ForumActivity.class));
	}

	/** Opens the support portal. */
	public static void launchUserVoice(Context context) {
		context.startActivity(new Intent(context, PortalActivity.class));
	}
}
