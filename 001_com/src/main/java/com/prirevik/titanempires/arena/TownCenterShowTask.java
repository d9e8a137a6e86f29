/*
 * Shows the keep boost window with the given runnable as its hide listener, so the next queued
 * step waits until the window is closed.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.KeepBoostWindow;

class TownCenterShowTask implements Runnable {

    final CityScreen screen;
    final Runnable task;

    TownCenterShowTask(CityScreen cityScreen, Runnable runnable) {
        this.screen = cityScreen;
        this.task = runnable;
    }

    public void run() {
        KeepBoostWindow dialog = new KeepBoostWindow();
        dialog.addHideListener(this.task);
        dialog.show();
    }
}
