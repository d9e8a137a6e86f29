/*
 * Sends client info later, using the connect time captured when the task was built, and only if
 * the application is not disconnecting by then.
 */
package com.prirevik.titanempires;

import com.prirevik.grunt.ConnectionException;

class DelayedClientInfoTask implements Runnable {
	final GameApplication owner;
    final long connectTime;

	DelayedClientInfoTask(GameApplication g, long connectTime) {
		owner = g;
        this.connectTime = connectTime;
	}

	@Override
	public void run() {
        if (!owner.disconnecting) {
            try {
                // Passes true as the first argument, where ServerConnectTask passes false.
                owner.sendClientInfo(true, connectTime);
            } catch (ConnectionException e) {
                // A send failure is only logged, and the task ends without retrying.
                GameApplication.LOG.error("Failed to send client info and setup listeners", e);
            }
        } else {
            GameApplication.LOG.error("Disconnected at client info send");
        }
    }
}
