/*
 * Runnable that makes the city screen run its next prompt.
 */
package com.prirevik.titanempires.arena;

class RunRefreshRunnable implements Runnable {
    final CityScreen screen;

    RunRefreshRunnable(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void run() {
        this.screen.runNextPrompt();
    }
}
