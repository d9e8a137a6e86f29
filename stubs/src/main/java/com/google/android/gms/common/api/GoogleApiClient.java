// Stand-in for Google Play services' GoogleApiClient; this build has no Play services, so a client never connects.
package com.google.android.gms.common.api;

public class GoogleApiClient {

	public boolean isConnected() {
		return false;
	}

	/** What Play services APIs do when called on a client that is not connected. */
	public void checkConnected() {
		if (!isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
	}
}
