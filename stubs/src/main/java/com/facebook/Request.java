// Stand-in for the Facebook Android SDK 3.x class com.facebook.Request, which no public repository serves.
// With no Facebook server in this build, every request answers with a client error; only the account a test
// signed in (Session.signIn) gets its me and me/friends answered, on its opened session.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private Bundle parameters = new Bundle();
	private Callback callback;
	private final Session session;
	private final String graphPath;

	private Request(Session session, String graphPath, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", callback == null ? null : response -> callback.onCompleted(
				response.getGraphObjectAs(GraphUser.class), response));
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, callback);
	}

	public final Bundle getParameters() {
		return parameters;
	}

	public final void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public final void setCallback(Callback callback) {
		this.callback = callback;
	}

	public final void executeAsync() {
		if (callback != null) {
			JSONObject answer = null;
			synchronized (Session.class) {
				if (session != null && session.isOpened() && Session.account != null) {
					try {
						answer = "me".equals(graphPath) ? Session.account
								: "me/friends".equals(graphPath) ? new JSONObject().put("data", Session.accountFriends) : null;
					} catch (JSONException e) {
						answer = null;
					}
				}
			}
			callback.onCompleted(answer != null ? new Response(GraphObject.Factory.create(answer), null) : new Response(null,
					new FacebookRequestError(FacebookRequestError.Category.CLIENT, "No Facebook server in this build")));
		}
	}
}
