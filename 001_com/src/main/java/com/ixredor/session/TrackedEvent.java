package com.ixredor.session;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event the application tracked: its name and JSON data with the session it belongs to. It
 * waits in the sender's queue and goes out in a batch; one that could not be delivered is kept in
 * the event store for a later try.
 */
class TrackedEvent implements DeviceInfoSource, EventSink, QueueItem {
	protected Context context;
	protected String url;
	protected int requestType;
	protected String eventName;
	protected String eventJson;
	protected final EventStore store;
	protected final JSONObject sessionJson;
	private long timestamp = System.currentTimeMillis();
	/** Row of this event in the store, -1 while it is only in memory. */
	long storedId = -1;
	private int retries;

	TrackedEvent(Context ctx, EventStore store, String eventName, String eventJson) {
		this(ctx, store, SdkState.getInstance(ctx).sessionStats.toJson());
		this.eventName = eventName;
		this.eventJson = eventJson;
	}

	protected TrackedEvent(Context ctx, EventStore store, JSONObject sessionJSON) {
		this.store = store;
		this.sessionJson = sessionJSON;
		configure(ctx);
	}

	/** Rebuilds an event from its stored row. */
	static TrackedEvent fromStore(Context ctx, EventStore store, long id, String sessionJson, String eventJson)
			throws JSONException {
		JSONObject event = new JSONObject(eventJson);
		TrackedEvent e = new TrackedEvent(ctx, store, new JSONObject(sessionJson));
		e.storedId = id;
		e.requestType = event.getInt("type");
		e.eventName = event.getString("name");
		e.timestamp = event.getLong("time");
		e.eventJson = event.getString("data");
		return e;
	}

	protected void configure(Context ctx) {
		this.context = ctx;
		this.url = "http://e.apsalar.com/api/v1/event";
		this.requestType = 3;
	}

	/**
	 * Whether events may go to the sender's queue: the session has started, tracking is not
	 * opted out, and the device keys are loaded if the caller needs them.
	 */
	static boolean canQueue(boolean requestedKeys) {
		SdkState state = SdkState.getInstance(null);
		return state.sender != null && !state.isOptedOut && (!requestedKeys || state.isDeviceKeysLoaded);
	}

	@Override
	public String getUrl() {
		return url;
	}

	/** The event without its session, as the store keeps it. */
	JSONObject eventToJson() throws JSONException {
		return new JSONObject().put("type", requestType).put("name", eventName).put("time", timestamp)
				.put("data", eventJson);
	}

	@Override
	public JSONObject toJson() throws JSONException {
		return eventToJson().put("session", sessionJson).put("device", getDeviceId())
				.put("sdk_version", getVersionCode());
	}

	/**
	 * A delivered event leaves the store. One that failed is stored for a later try, until it has
	 * failed more than getMaxRetries() times.
	 */
	@Override
	public void onSent(boolean delivered) {
		if (delivered || ++retries > getMaxRetries()) {
			if (storedId >= 0) {
				store.remove(storedId);
				storedId = -1;
			}
		} else if (storedId < 0 && store != null) {
			try {
				storedId = store.add(sessionJson.toString(), eventToJson().toString());
			} catch (JSONException e) {
				storedId = -1;
			}
		}
	}

	@Override
	public int getVersionCode() {
		return SdkState.getInstance(context).apsalarVersionCode;
	}

	@Override
	public int getMaxRetries() {
		return SdkState.getInstance(context).maxRetries;
	}

	@Override
	public String getDeviceId() {
		return SdkState.getInstance(context).androidId;
	}

	@Override
	public String getDeviceKey() {
		return SdkState.getInstance(context).keyspaceAuthority;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}
}
