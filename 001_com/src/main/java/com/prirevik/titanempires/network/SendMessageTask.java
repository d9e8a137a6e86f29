/*
 * Sends one message on the send thread. On failure, including when no connection exists yet, it
 * queues the message. Unless the owner is closed, it also installs one ReconnectTask and schedules
 * it five seconds later. compareAndSet keeps concurrent failures from starting a second retry.
 */
package com.prirevik.titanempires.network;

import com.badlogic.gdx.Gdx;
import com.prirevik.grunt.ConnectionException;
import com.prirevik.grunt.Message;

import java.util.concurrent.TimeUnit;

class SendMessageTask implements Runnable {
    final GameConnection owner;
    final Message m;
    SendMessageTask(GameConnection owner, Message m) {
        this.owner = owner;
        this.m = m;
    }

    @Override
    public void run() {
        try {
            owner.getConnection().send(m);
        } catch (ConnectionException ce) {
            Gdx.app.error(GameConnection.tag, "Problem sending message to game server", ce);
            // Queued before the retry check, so FlushQueueTask resends it after reconnecting.
            owner.pendingMessages.add(m);
            if (!owner.closed && owner.retryTask.compareAndSet(null, new ReconnectTask(owner))) {
                owner.sendExecutor.schedule(owner.retryTask.get(), 5, TimeUnit.SECONDS);
            }
        }
    }
}
