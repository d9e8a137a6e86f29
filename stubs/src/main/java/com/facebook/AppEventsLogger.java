// Stand-in for the Facebook Android SDK 3.x class com.facebook.AppEventsLogger; events go nowhere in this build.
package com.facebook;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public static void activateApp(Context context) {
	}

	public void logEvent(String eventName) {
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
	}
}
