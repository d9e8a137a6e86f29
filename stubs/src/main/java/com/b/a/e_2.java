// Stand-in for the session SDK's facade class (obfuscated com.b.a.e_2), whose engine ships in the tree as
// com.ixredor.session: the calls go on to TrackerUtils.
package com.b.a;

import android.content.Context;

import com.ixredor.session.TrackerUtils;

public class e_2 {
	/** setFBAppId: the engine keeps no such id. */
	public static void c(String fbAppId) {
	}

	/** startSession */
	public static void a(Context context, String apiKey, String secret) {
		TrackerUtils.startSession(context, apiKey, secret);
	}

	/** event */
	public static void b(String eventName) {
		TrackerUtils.event(eventName);
	}

	/** event with key/value pairs */
	public static void a(String eventName, Object... args) {
		TrackerUtils.event(eventName, args);
	}
}
