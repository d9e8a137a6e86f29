/*
 * Runnable that shows the screen's current report through the application's titan cache.
 */
package com.prirevik.titanempires.arena;

class ShowReportRunnable implements Runnable {
    final CityScreen screen;

    ShowReportRunnable(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void run() {
        this.screen.app.getTitanCache().show(this.screen.report);
    }
}
