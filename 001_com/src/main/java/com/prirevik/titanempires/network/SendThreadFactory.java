/*
 * Creates the send executor's thread at lowest priority, wrapping the runnable in a SendWorker
 * that logs any Exception escaping it.
 */
package com.prirevik.titanempires.network;

import java.util.concurrent.ThreadFactory;

class SendThreadFactory implements ThreadFactory {
    final GameConnection owner;
    SendThreadFactory(GameConnection owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(new SendWorker(this, r));
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }
}
