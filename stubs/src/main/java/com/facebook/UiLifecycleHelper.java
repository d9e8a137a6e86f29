// Stand-in for the Facebook Android SDK 3.x class com.facebook.UiLifecycleHelper, which no public repository serves.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {
	private final AppEventsLogger appEventsLogger;

	/**
	 * Ignores the callback; the SDK's helper adds it to the active session.
	 */
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		appEventsLogger = AppEventsLogger.newLogger(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public AppEventsLogger getAppEventsLogger() {
		return appEventsLogger;
	}
}
