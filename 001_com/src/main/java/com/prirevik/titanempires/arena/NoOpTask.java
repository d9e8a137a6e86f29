/*
 * Empty runnable used as the continuation after rewards are shown; it keeps its listener reference
 * but does nothing when run.
 */
package com.prirevik.titanempires.arena;

class NoOpTask implements Runnable {

    final SkipModeSelectionListener listener;

    NoOpTask(SkipModeSelectionListener skipModeSelectionListener) {
        this.listener = skipModeSelectionListener;
    }

    public void run() {
    }
}
