package com.ixredor.session;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads one batch: the items of each address go in one POST, as a JSON array, to that address's
 * path on the server serverUrl names. Each item is then told whether it was delivered.
 */
final class UploadTask implements Runnable {
	private final SdkState state;
	private final List<QueueItem> batch;

	UploadTask(SdkState state, List<QueueItem> batch) {
		this.state = state;
		this.batch = batch;
	}

	@Override
	public void run() {
		Map<String, List<QueueItem>> byAddress = new LinkedHashMap<String, List<QueueItem>>();
		for (QueueItem item : batch) {
			String address = state.serverUrl + URI.create(item.getUrl()).getRawPath();
			List<QueueItem> items = byAddress.get(address);
			if (items == null) {
				items = new ArrayList<QueueItem>();
				byAddress.put(address, items);
			}
			items.add(item);
		}
		for (Map.Entry<String, List<QueueItem>> entry : byAddress.entrySet()) {
			boolean delivered = post(entry.getKey(), entry.getValue());
			for (QueueItem item : entry.getValue()) {
				if (delivered) {
					state.eventsSentCount++;
				} else {
					state.eventsFailedCount++;
				}
				if (item instanceof EventSink) {
					((EventSink) item).onSent(delivered);
				}
			}
		}
	}

	private boolean post(String address, List<QueueItem> items) {
		try {
			JSONArray body = new JSONArray();
			for (QueueItem item : items) {
				body.put(item.toJson());
			}
			HttpPost request = new HttpPost(address);
			request.setEntity(new StringEntity(body.toString(), "UTF-8"));
			request.setHeader("Content-Type", "application/json");
			HttpResponse response = state.getHttpClient().execute(request);
			EntityUtils.consume(response.getEntity());
			int status = response.getStatusLine().getStatusCode();
			return status >= 200 && status < 300;
		} catch (IOException | JSONException | RuntimeException e) {
			Log.w("UploadTask", "upload to " + address + " failed", e);
			return false;
		}
	}
}
