// Stand-in for a third tracking SDK's install-referrer receiver (obfuscated com.c.i, library unknown); it stores nothing.
package com.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class i extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
