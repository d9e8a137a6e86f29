// Stand-in for the MobileAppTracker (MAT) SDK tracker class, which no public repository serves.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {
	private static MobileAppTracker instance;

	public static synchronized void init(Context context, String advertiserId, String conversionKey) {
		instance = new MobileAppTracker();
	}

	public static synchronized MobileAppTracker getInstance() {
		return instance;
	}

	/**
	 * Sends nothing in this stub; the MAT SDK reports each measured action and session to its
	 * service.
	 */
	public void measureAction(String event) {
	}

	public void measureAction(String event, double revenue, String currency) {
	}

	public void setReferralSources(Activity activity) {
	}

	public void measureSession() {
	}

	public void setGoogleAdvertisingId(String id, boolean limitAdTracking) {
	}

	public void setAndroidId(String androidId) {
	}
}
