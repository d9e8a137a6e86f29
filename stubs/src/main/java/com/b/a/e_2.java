// Stand-in for the Apsalar SDK's Apsalar class (obfuscated com.b.a.e_2), which no public repository serves; it sends nothing.
package com.b.a;

import android.content.Context;

public class e_2 {
	/** setFBAppId */
	public static void c(String fbAppId) {
	}

	/** startSession */
	public static void a(Context context, String apiKey, String secret) {
	}

	/** event */
	public static void b(String eventName) {
	}

	/** event with key/value pairs */
	public static void a(String eventName, Object... args) {
	}
}
