/*
 * Runnable that binds the shared SdkState to the given context, runs TrackerUtils.initialize, then
 * marks initialization complete.
 */
package com.ixredor.session;

import android.content.Context;

final class StartupTask implements Runnable {
	
	final Context context;
	
	StartupTask(final Context context) {
		this.context = context;
	}

	public void run() {
		SdkState sdkstate = SdkState.getInstance( this.context );
        TrackerUtils.initialize(context);
        // Set only after initialize returns; if it throws, the flag stays false.
        sdkstate.isInitComplete = true;
	}
}
