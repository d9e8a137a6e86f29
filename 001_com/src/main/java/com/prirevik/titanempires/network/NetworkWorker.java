/*
 * Body of each network-executor thread: runs the given runnable and logs any Exception that
 * escapes under the GameConnection tag instead of rethrowing it. Errors that are not Exceptions
 * still propagate.
 */
package com.prirevik.titanempires.network;

import com.badlogic.gdx.Gdx;

class NetworkWorker implements Runnable {
    
    final NetworkThreadFactory factory;
    final Runnable task;

    NetworkWorker(NetworkThreadFactory factory, Runnable task) {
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
