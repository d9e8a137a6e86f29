/*
 * Registers an activity with Tapjoy when constructed, then drives the instance returned by
 * getTapjoyConnectInstance for the user ID, offer wall display and pause and resume notifications.
 */
package com.prirevik.secondary;

import android.app.Activity;

import com.tapjoy.TapjoyConnect;

public class TapJoyWrapper {
	
	private Activity		activity;
	
	public TapJoyWrapper(Activity activity, String tapjoyAPPID, String tapjoySECRETKEY) {
		this.activity = activity;
		init(tapjoyAPPID, tapjoySECRETKEY);
	}
	
	/**
	 * Relies on the connect request made in the constructor having set up the shared instance.
	 */
	public void initOfferWall(String playerId) {
		TapjoyConnect.getTapjoyConnectInstance().setUserID(playerId);
	}
	
	public void displayOfferWall() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}
	
	public void onPause() {
		TapjoyConnect.getTapjoyConnectInstance().appPause();
	}
	
	public void onResume() {
		TapjoyConnect.getTapjoyConnectInstance().appResume();
	}
	
	private void init(String tapjoyAPPID, String tapjoySECRETKEY) {
		TapjoyConnect.requestTapjoyConnect(activity, tapjoyAPPID, tapjoySECRETKEY);
	}
}
