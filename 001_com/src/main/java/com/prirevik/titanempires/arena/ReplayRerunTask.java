/*
 * Runnable posted to the app loop that reloads building sounds on the given test screen.
 */
package com.prirevik.titanempires.arena;

class ReplayRerunTask implements Runnable {
    final ReplayConsistencyTest test;

    ReplayRerunTask(ReplayConsistencyTest test){
        this.test = test;
    }

    @Override
    public void run() {
        test.loadBuildingSounds();
    }
}
