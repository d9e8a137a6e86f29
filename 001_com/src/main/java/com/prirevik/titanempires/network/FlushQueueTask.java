/*
 * Drains GameConnection's pending queue on the send thread once a reconnection has succeeded.
 * Clearing retryTask first lets new sends go straight to the executor again. Each message is
 * peeked and only polled after a successful send, so on failure it stays at the head. The loop
 * then records the error, queues onFailure and stops.
 */
package com.prirevik.titanempires.network;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.Message;

class FlushQueueTask implements Runnable {
    final GameConnection owner;
    FlushQueueTask(GameConnection owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.retryTask.set(null);
        Message outgoing;
        while ((outgoing = owner.pendingMessages.peek()) != null) {
            try {
                owner.getConnection().send(outgoing);
                owner.pendingMessages.poll();
            } catch (ConnectionException ce) {
                Gdx.app.error(GameConnection.tag, "Problem sending message to game server", ce);
                owner.lastError.set(ce);
                owner.networkExecutor.execute(owner.onFailure);
                break;
            }
        }
    }
}
