// Stand-in for the BaseGameUtils sample's GameHelper (obfuscated com.google.c.a.a.a_2), which no public repository serves.
// This build has no Play services: it never signs in, and every sign-in attempt ends in onSignInFailed.
package com.google.c.a.a;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class a_2 {
	private final GoogleApiClient client = new GoogleApiClient();
	private c_2 listener;

	public a_2(Activity activity, int clientsToUse) {
	}

	/** setup */
	public void a(c_2 listener) {
		this.listener = listener;
	}

	/** getApiClient */
	public GoogleApiClient b() {
		return client;
	}

	/** isSignedIn */
	public boolean c() {
		return client.isConnected();
	}

	/** reconnectClient */
	public void d() {
		connect();
	}

	/** beginUserInitiatedSignIn */
	public void e() {
		connect();
	}

	/** onStart: connects to sign in again */
	public void a(Activity activity) {
		connect();
	}

	/** onActivityResult */
	public void a(int requestCode, int responseCode, Intent intent) {
	}

	private void connect() {
		if (listener != null) listener.e_();
	}
}
