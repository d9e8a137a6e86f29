// Stand-in for the UserVoice Android SDK's support portal screen: this build has no UserVoice server, so it shows its title only.
package com.uservoice.uservoicesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PortalActivity extends Activity {
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = new TextView(this);
		title.setText("Help");
		setContentView(title);
	}
}
