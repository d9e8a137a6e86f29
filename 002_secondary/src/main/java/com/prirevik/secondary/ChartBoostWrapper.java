/*
 * Connects an activity to Chartboost through the SDK's shared instance, then passes that activity
 * on each destroy, start and stop lifecycle call.
 */
package com.prirevik.secondary;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

public class ChartBoostWrapper {
	
	private Activity				activity;
	private Chartboost			cb;
	
	public ChartBoostWrapper(Activity activity, String appId, String appSignature) {
		this.activity = activity;
		// The instance is fetched once here and reused by every lifecycle method.
		cb = Chartboost.sharedChartboost();
		cb.onCreate(activity, appId, appSignature, null);
	}
	
	public void onDestroy() {
		cb.onDestroy(activity);
	}
	
	public void onStart() {
		cb.onStart(activity);
	}
	
	public void onStop() {
		cb.onStop(activity);
	}
}
