// Stand-in for the UserVoice Android SDK's forum screen: this build has no UserVoice server, so it names the forum only.
package com.uservoice.uservoicesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.uservoice.uservoicesdk.Session;
import com.uservoice.uservoicesdk.model.Forum;

public class ForumActivity extends Activity {
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Forum forum = Session.getInstance().getForum();
		title = new TextView(this);
		title.setText(forum == null ? "Forum" : "Forum " + forum.getId());
		setContentView(title);
	}
}
