package com.ixredor.session;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The running session: its id, when it started and how many events it has tracked. Its JSON form
 * goes with every event.
 */
final class SessionStats {
	final String sessionId = UUID.randomUUID().toString();
	final long startTime = System.currentTimeMillis();
	private int eventCount;

	synchronized void onEvent() {
		eventCount++;
	}

	synchronized int getEventCount() {
		return eventCount;
	}

	synchronized JSONObject toJson() {
		try {
			return new JSONObject().put("id", sessionId).put("start", startTime).put("events", eventCount);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
