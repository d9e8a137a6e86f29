/*
 * Defers a prompt: when run, it asks the city screen to show a prompt with the given runnable as
 * the continuation.
 */
package com.prirevik.titanempires.arena;

class RunWithScreenTask implements Runnable {

    final CityScreen screen;
    final Runnable task;

    RunWithScreenTask(CityScreen cityScreen, Runnable runnable) {
        this.screen = cityScreen;
        this.task = runnable;
    }

    public void run() {
        this.screen.showPrompt(this.task);
    }
}
