// Stand-in for the Facebook Android SDK 3.x class com.facebook.Request, which no public repository serves.
// With no Facebook server in this build, every request answers with a client error.
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private Bundle parameters = new Bundle();
	private Callback callback;

	private Request(Callback callback) {
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(callback == null ? null : response -> callback.onCompleted(
				response.getGraphObjectAs(GraphUser.class), response));
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(callback);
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
			callback.onCompleted(new Response(null,
					new FacebookRequestError(FacebookRequestError.Category.CLIENT, "No Facebook server in this build")));
		}
	}
}
