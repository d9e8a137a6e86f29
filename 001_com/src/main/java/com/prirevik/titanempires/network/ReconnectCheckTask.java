/*
 * Failure callback for one reconnect attempt, run on the network executor. Each run counts a
 * failed attempt; attempts go 1, 2, 3, and on the third, or once the owner is closed, it queues
 * onFailure and marks reconnection failed. Otherwise it reschedules the same ReconnectTask five
 * seconds later on the send executor.
 */
package com.prirevik.titanempires.network;

import java.util.concurrent.TimeUnit;

class ReconnectCheckTask implements Runnable {
    final ReconnectTask reconnect;
    ReconnectCheckTask(ReconnectTask reconnect) {
        this.reconnect = reconnect;
    }

    @Override
    public void run() {
        this.reconnect.attempts++;
        if (this.reconnect.attempts >= 3 || this.reconnect.owner.closed) {
            this.reconnect.owner.networkExecutor.execute(this.reconnect.owner.onFailure);
            this.reconnect.owner.reconnectFailed = true;
        } else {
            // retry
            this.reconnect.owner.sendExecutor.schedule(this.reconnect.owner.retryTask.get(), 5, TimeUnit.SECONDS);
        }
    }
}
