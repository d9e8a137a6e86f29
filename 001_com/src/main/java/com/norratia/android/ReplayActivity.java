/*
 * Shows a replay screen by hosting a ReplayFragment inside a vertical LinearLayout built in code.
 * On first creation the title, video URL, video id and optional voice path from the intent extras
 * are packed into one JSON string argument for the fragment. On recreation the fragment manager
 * restores the fragment itself. isBackPressed reports whether back has been pressed.
 */
package com.norratia.android;

import android.support.v4.app.FragmentActivity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayActivity extends FragmentActivity {

	private boolean backPressed;
	private BaseReplayFragment fragment;

	public ReplayActivity() {
		super();
		this.backPressed = false;
	}

	public boolean isBackPressed() {
		return backPressed;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is set only after the default handling has run.
		backPressed = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Necessary to allow us to add a fragment.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// A fixed id is needed because the fragment transaction addresses its container by id.
		layout.setId(1234321);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Skipped on recreation so that a second fragment is not added on top of the restored one.
		if (savedInstanceState == null) {
			// Put intent extras into JSON so fragment can process
			Bundle b = getIntent().getExtras();
			JSONObject json = new JSONObject();
			try {
				json.put("title", b.getString("title", ""));
				json.put("video_url", b.getString("video_url", ""));
				json.put("video_id", b.getString("video_id", ""));
				// voice_path is added only when the extras contain it, while a missing title, URL
				// or id becomes an empty string.
				if (b.containsKey("voice_path")) {
				    json.put("voice_path", b.getString("voice_path", null));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			b = new Bundle();
			b.putString("jsonString", json.toString());
			fragment = new ReplayFragment();
			fragment.setArguments(b);
			this.getSupportFragmentManager().beginTransaction().add(layout.getId(), fragment).commit();
		}
	}
}
