package com.ixredor.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item waiting in the sender's queue: the address it is uploaded to and its JSON form.
 */
interface QueueItem {
	String getUrl();

	JSONObject toJson() throws JSONException;
}
