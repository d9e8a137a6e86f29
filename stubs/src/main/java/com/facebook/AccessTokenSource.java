// Stand-in for the Facebook Android SDK 3.x enum com.facebook.AccessTokenSource, which no public repository serves.
package com.facebook;

public enum AccessTokenSource {
	NONE, FACEBOOK_APPLICATION_WEB, FACEBOOK_APPLICATION_NATIVE, WEB_VIEW, TEST_USER, CLIENT_TOKEN
}
