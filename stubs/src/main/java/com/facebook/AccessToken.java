// Stand-in for the Facebook Android SDK 3.x class com.facebook.AccessToken, which no public repository serves.
package com.facebook;

import java.util.Date;
import java.util.List;

public final class AccessToken {
	private final String token;
	private final Date expires;

	private AccessToken(String token, Date expires) {
		this.token = token;
		this.expires = expires;
	}

	public static AccessToken createFromExistingAccessToken(String accessToken, Date expirationTime,
			Date lastRefreshTime, AccessTokenSource accessTokenSource, List<String> permissions) {
		return new AccessToken(accessToken, expirationTime);
	}

	public String getToken() {
		return token;
	}

	public Date getExpires() {
		return expires;
	}
}
