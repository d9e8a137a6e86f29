/*
 * Runnable that wakes one thread waiting on the shared worker thread's monitor.
 */
package com.ixredor.session;

final class NotifyWorkerTask implements Runnable {
	
	NotifyWorkerTask() {
	}

	public void run() {
		SdkState sdkstate = SdkState.getInstance( SdkState.getAppContext() );
		try {
			// notify requires holding the monitor; a null workerThread throws, and the catch ends
			// the task quietly.
			synchronized (sdkstate.workerThread) {
				sdkstate.workerThread.notify();
			}
		} catch (Exception e) {
		}
	}
}
