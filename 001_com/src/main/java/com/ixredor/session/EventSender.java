package com.ixredor.session;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * The worker thread's loop: every batch window, or when woken, it uploads the queued events in
 * batches of at most maxEventsPerBatch.
 */
final class EventSender implements Runnable {
	final ArrayBlockingQueue<QueueItem> queue;
	private final SdkState state;

	EventSender(SdkState state) {
		this.state = state;
		this.queue = new ArrayBlockingQueue<QueueItem>(state.maxEventsPerBatch * 4);
	}

	@Override
	public void run() {
		Thread worker = state.workerThread;
		while (!Thread.currentThread().isInterrupted()) {
			synchronized (worker) {
				try {
					worker.wait(state.batchWindowMs);
				} catch (InterruptedException e) {
					return;
				}
			}
			sendPending();
		}
	}

	/** Does nothing while no server is set: the events wait in the queue, and the store takes the overflow. */
	synchronized void sendPending() {
		if (state.serverUrl == null) {
			return;
		}
		List<QueueItem> batch = new ArrayList<QueueItem>();
		while (queue.drainTo(batch, state.maxEventsPerBatch) > 0) {
			UploadTask upload = new UploadTask(state, batch);
			state.uploadTask = upload;
			upload.run();
			state.lastBatchTimeMs = System.currentTimeMillis();
			batch = new ArrayList<QueueItem>();
		}
	}
}
