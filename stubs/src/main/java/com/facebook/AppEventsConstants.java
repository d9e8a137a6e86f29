// Stand-in for the Facebook Android SDK 3.x class com.facebook.AppEventsConstants, which no public repository serves.
package com.facebook;

public class AppEventsConstants {
	public static final String EVENT_NAME_COMPLETED_TUTORIAL = "fb_mobile_tutorial_completion";
}
