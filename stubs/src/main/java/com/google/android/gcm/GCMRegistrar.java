// Stand-in for the GCM client helper (gcm.jar of the Android SDK extras), never on a public repository.
// This build registers with no push service, so there is never a registration id.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
	private GCMRegistrar() {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}
}
