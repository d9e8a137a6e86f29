/*
 * Creates the network executor's thread at lowest priority, wrapping the runnable in a
 * NetworkWorker that logs any Exception escaping it.
 */
package com.prirevik.titanempires.network;

import java.util.concurrent.ThreadFactory;

class NetworkThreadFactory implements ThreadFactory {
    
    final GameConnection owner;

    NetworkThreadFactory(GameConnection owner) {
        this.owner = owner;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(new NetworkWorker(this, r));
        t.setPriority(Thread.MIN_PRIORITY);
        return t;
    }
    
}
