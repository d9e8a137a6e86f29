/*
 * Runnable that only calls TrackerUtils.flush, so a flush can be handed to any thread.
 */
package com.ixredor.session;

final class FlushTask implements Runnable {
	
	FlushTask() {
	}

	public void run() {
		TrackerUtils.flush();
	}
}
