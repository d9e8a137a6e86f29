// Stand-in for Google Play services' interface com.google.android.gms.common.api.PendingResult.
package com.google.android.gms.common.api;

public interface PendingResult<R extends Result> {
	void setResultCallback(ResultCallback<R> callback);
}
