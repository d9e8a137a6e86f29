// Stand-in for the Tapjoy SDK (pre-10 TapjoyConnect API), which Tapjoy served only from its own repository.
package com.tapjoy;

import android.content.Context;

public class TapjoyConnect {
	private static TapjoyConnect instance;

	public static synchronized void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	public static synchronized TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setUserID(String userId) {
	}

	public void showOffers() {
	}

	public void appPause() {
	}

	public void appResume() {
	}
}
