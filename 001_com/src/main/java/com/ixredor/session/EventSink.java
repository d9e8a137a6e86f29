package com.ixredor.session;

/**
 * Told how the upload of an item ended.
 */
interface EventSink {
	void onSent(boolean delivered);
}
