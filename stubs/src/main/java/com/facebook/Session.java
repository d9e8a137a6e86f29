// Stand-in for the Facebook Android SDK 3.x class com.facebook.Session, which no public repository serves.
// This build has no Facebook login: a session never opens, unless a test's own call (signIn) names the account
// a person signs in with at the login prompt; nothing in the program sets one.
package com.facebook;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

public class Session {
	private static Session activeSession;
	/** The account signed in at the login prompt and its friends, as Facebook's server answers me and me/friends (only signIn sets them). */
	static JSONObject account;
	static JSONArray accountFriends = new JSONArray();

	private SessionState state = SessionState.CREATED;
	private AccessToken token;
	private StatusCallback callback;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	/** For a test only: the account (id, name, first_name, last_name) a person signs in with at the next login prompt, and its friends. */
	public static synchronized void signIn(JSONObject user, JSONArray friends) {
		account = user;
		accountFriends = friends;
	}

	/** Starts the login; with no Facebook login here it stays in OPENING, unless a test signed an account in at the prompt. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session();
		session.callback = callback;
		session.state = SessionState.OPENING;
		synchronized (Session.class) {
			activeSession = session;
			if (!allowLoginUI || account == null) return session;
			session.token = AccessToken.createFromExistingAccessToken("token-" + account.optString("id"),
					new Date(System.currentTimeMillis() + 3600000L), null, null, null);
			session.state = SessionState.OPENED;
		}
		callback.call(session, session.state, null);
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
