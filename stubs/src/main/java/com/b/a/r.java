// Stand-in for the Apsalar SDK's install-referrer receiver (obfuscated com.b.a.r); it stores nothing.
package com.b.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class r extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
