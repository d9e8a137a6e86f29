/*
 * One reconnection try: connects with the owner's connectAction as success callback and a
 * ReconnectCheckTask sharing this attempt count as failure callback.
 */
package com.prirevik.titanempires.network;

class ReconnectTask implements Runnable {
    final GameConnection owner;
    /**
     * Only ReconnectCheckTask reads and increments this, on the network thread.
     */
    int attempts;
    ReconnectTask(GameConnection owner) {
        this.owner = owner;
        this.attempts = 0;
    }

    @Override
    public void run() {
        owner.connect(owner.connectAction, new ReconnectCheckTask(this));
    }
}
