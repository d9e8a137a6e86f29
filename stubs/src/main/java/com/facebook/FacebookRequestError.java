// Stand-in for the Facebook Android SDK 3.x class com.facebook.FacebookRequestError, which no public repository serves.
package com.facebook;

public final class FacebookRequestError {
	public enum Category {
		AUTHENTICATION_RETRY, AUTHENTICATION_REOPEN_SESSION, PERMISSION, SERVER, THROTTLING, OTHER, BAD_REQUEST, CLIENT
	}

	private final Category category;
	private final String message;

	public FacebookRequestError(Category category, String message) {
		this.category = category;
		this.message = message;
	}

	public Category getCategory() {
		return category;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: category: " + category + ", errorMessage: " + message + "}";
	}
}
