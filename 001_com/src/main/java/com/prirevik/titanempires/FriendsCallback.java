/*
 * Rebuilds the owner's friendCache from a Graph friends response, keeping only friends whose
 * installed property is true, keyed by user id, then runs the optional follow-up callback.
 */
package com.prirevik.titanempires;

import com.facebook.Request.Callback;
import com.facebook.Response;
import com.facebook.model.GraphMultiResult;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

class FriendsCallback implements Callback {

	final FacebookManager owner;
	final Runnable callback;

	FriendsCallback(FacebookManager owner, Runnable callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onCompleted(Response response) {
		// Clearing first means a response without data leaves the cache empty, and the callback
		// still runs.
		owner.friendCache.clear();
		List<String> friendIds = new ArrayList<String>();
		GraphMultiResult result = response.getGraphObjectAs(GraphMultiResult.class);
		if (result != null) {
			for (GraphUser user : result.getData().castToListOf(GraphUser.class)) {
				boolean isInstalled = false;
				// A missing installed property counts as not installed.
				if(user.getProperty("installed")!= null) {
					isInstalled = (Boolean) user.getProperty("installed");
				}
				if (isInstalled) {
					friendIds.add(user.getId());
					owner.friendCache.put(user.getId(), user);
				}
			}
		}
		if (callback != null) {
			callback.run();
		}
	}
}
