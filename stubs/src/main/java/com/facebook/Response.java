// Stand-in for the Facebook Android SDK 3.x class com.facebook.Response, which no public repository serves.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	public Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public final FacebookRequestError getError() {
		return error;
	}

	public final <T extends GraphObject> T getGraphObjectAs(Class<T> graphObjectClass) {
		return graphObject == null ? null : graphObject.cast(graphObjectClass);
	}
}
