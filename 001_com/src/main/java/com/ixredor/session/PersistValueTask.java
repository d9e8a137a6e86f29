/*
 * Runnable that captures a context, key and value when built and later passes them unchanged to
 * TrackerUtils.persistValue, so the write can run on another thread.
 */
package com.ixredor.session;

import android.content.Context;

final class PersistValueTask implements Runnable {
	
	final Context context;
	final String key;
	final String value;

	PersistValueTask(final Context context, final String key, final String value) {
		this.context = context;
		this.key = key;
		this.value = value;
	}

	public void run() {
		TrackerUtils.persistValue(this.context, this.key, this.value);
	}
}
