/*
 * A TrackedEvent preset for end_session: configure stores the context, the upload URL, request
 * type 4, the event name and an empty JSON body, and the constructor passes its arguments straight
 * to TrackedEvent.
 */
package com.ixredor.session;

import android.content.Context;

import org.json.JSONObject;

 class EndSessionEvent extends TrackedEvent implements DeviceInfoSource, EventSink
{
	@Override
	protected void configure(Context ctx)
	{
		this.context = ctx;
		this.url = "http://e.apsalar.com/api/v1/event";
		this.requestType = 4;
		this.eventName = "end_session";
		this.eventJson = "{}";
	}
	
	protected EndSessionEvent(Context ctx, EventStore store, JSONObject sessionJSON)
	{
		super(ctx, store, sessionJSON);
	}
}
