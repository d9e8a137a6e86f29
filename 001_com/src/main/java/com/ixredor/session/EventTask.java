/*
 * Runnable that wraps one named event and its JSON data in a TrackedEvent and tries to put it on
 * the shared sender's queue. It takes the context from SdkState.getAppContext(), which stays null
 * until getInstance has been given a context. If TrackedEvent.canQueue refuses or the queue
 * rejects the offer, the event goes to TrackerUtils.persistEvent; only a successful offer calls
 * TrackerUtils.onEventQueued.
 */
package com.ixredor.session;

import android.content.Context;

import org.json.JSONObject;

final class EventTask implements Runnable {
	
	final String eventName;
	final JSONObject eventData;

	EventTask(final String eventName, final JSONObject eventData) {
		this.eventName = eventName;
		this.eventData = eventData;
	}
	
	public void run() {
		final Context context = SdkState.getAppContext();
		SdkState sdkstate = SdkState.getInstance(context);
		TrackedEvent trackedevent = new TrackedEvent(context, sdkstate.eventStore, eventName, eventData.toString());
		final boolean requestedKeys = false;
		if (TrackedEvent.canQueue(requestedKeys)) {
			if (!sdkstate.sender.queue.offer(trackedevent)) {
				handleFullQueue(eventName, eventData);
			} else {
	    		TrackerUtils.onEventQueued();
			}
		} else {
			handleFullQueue(eventName, eventData);
		}
	}

	/**
	 * Hands the event over to TrackerUtils when it could not be queued.
	 */
	private void handleFullQueue(final String eventName, final JSONObject eventData) {
		// The values 3, 0 and false are fixed for every call; only the event name and the
		// serialized data vary.
		final int ensureSynchronize = 3;
		final long lastMsgTime = 0;
		final String canonicalParams2 = eventData.toString();
		final boolean hasSessionExpired = false;
		
		TrackerUtils.persistEvent(ensureSynchronize, eventName, lastMsgTime,
				canonicalParams2, hasSessionExpired);
	}
}
