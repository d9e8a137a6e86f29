/*
 * Body of the send-executor thread: runs the given runnable and logs any Exception under the
 * GameConnection tag instead of rethrowing it.
 */
package com.prirevik.titanempires.network;

import com.badlogic.gdx.Gdx;

class SendWorker implements Runnable {
    
    final SendThreadFactory factory;
    final Runnable task;

    SendWorker(SendThreadFactory factory, Runnable task) {
        this.factory = factory;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception e) {
            Gdx.app.error(GameConnection.tag, "Problem in Executor Thread", e);
        }
    }    
}
