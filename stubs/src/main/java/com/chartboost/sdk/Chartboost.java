// Stand-in for the Chartboost Android SDK 3.x (com.chartboost.sdk.Chartboost), which no public repository serves.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {
	private static Chartboost shared;

	public static synchronized Chartboost sharedChartboost() {
		if (shared == null) shared = new Chartboost();
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}
}
