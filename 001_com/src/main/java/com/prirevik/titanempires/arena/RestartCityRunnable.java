/*
 * Runnable that pushes a new city screen for the same zone, with false as the second argument,
 * onto the input handler.
 */
package com.prirevik.titanempires.arena;

class RestartCityRunnable implements Runnable {
    final CityScreen screen;

    RestartCityRunnable(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void run() {
        this.screen.app.getInputHandler().pushScreen(new CityScreen(this.screen.zone, false));
    }
}
