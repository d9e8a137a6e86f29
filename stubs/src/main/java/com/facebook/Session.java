// Stand-in for the Facebook Android SDK 3.x class com.facebook.Session, which no public repository serves.
// This build has no Facebook login: a session never opens.
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.Date;

public class Session {
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private AccessToken token;
	private StatusCallback callback;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	/** Starts the login; with no Facebook login here it stays in OPENING. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		session.callback = callback;
		session.state = SessionState.OPENING;
		synchronized (Session.class) {
			activeSession = session;
		}
		return session;
	}

	/** Starts a session from a cached token; with no Facebook server to check it against it stays in OPENING. */
	public static Session openActiveSessionWithAccessToken(Context context, AccessToken accessToken, StatusCallback callback) {
		Session session = openActiveSession(null, false, callback);
		session.token = accessToken;
		return session;
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	public final String getAccessToken() {
		return token == null ? null : token.getToken();
	}

	public final Date getExpirationDate() {
		return token == null ? null : token.getExpires();
	}

	public final void close() {
		if (state.isClosed()) return;
		state = SessionState.CLOSED;
		if (callback != null) callback.call(this, state, null);
	}

	public final void closeAndClearTokenInformation() {
		token = null;
		close();
	}
}
