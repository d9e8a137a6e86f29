/*
 * Posted by PostRestartTask to the render thread; it reaches the game application through that
 * task and calls fetchServerStatus.
 */
package com.prirevik.titanempires;

class RestartRunnable implements Runnable {
    final PostRestartTask owner;

    RestartRunnable(PostRestartTask thisobject) {
        owner = thisobject;
    }

    @Override
    public void run() {
        owner.owner.fetchServerStatus();
    }
}
