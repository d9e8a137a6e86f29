// Stand-in for the UserVoice Android SDK's DefaultCallback (com.uservoice.uservoicesdk.ui.DefaultCallback).
package com.uservoice.uservoicesdk.ui;

import android.content.Context;

public abstract class DefaultCallback<T> {
	protected final Context context;

	public DefaultCallback(Context context) {
		this.context = context;
	}

	public abstract void onModel(T model);
}
