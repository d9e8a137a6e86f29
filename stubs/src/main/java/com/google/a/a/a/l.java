// Stand-in for Google Analytics for Android v2's CampaignTrackingReceiver (obfuscated com.google.a.a.a.l); it stores nothing.
package com.google.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class l extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
