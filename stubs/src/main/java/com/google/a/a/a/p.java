// Stand-in for Google Analytics for Android v2's EasyTracker (obfuscated com.google.a.a.a.p), never on a public repository; it sends nothing.
package com.google.a.a.a;

import android.app.Activity;

public class p {
	private static final p instance = new p();
	private static final Tracker tracker = new Tracker();

	/** getInstance */
	public static p a() {
		return instance;
	}

	/** getTracker */
	public static Tracker b() {
		return tracker;
	}

	/** activityStart */
	public void a(Activity activity) {
	}

	/** activityStop */
	public void b(Activity activity) {
	}

	public static class Tracker {
		/** sendView */
		public void c(String appScreen) {
		}
	}
}
