/*
 * Shows a retrain dialog with the given runnable as its hide listener, so the chain continues once
 * the dialog closes.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.RetrainDialog;

class ViewShowTask implements Runnable {

    final CityScreen screen;
    final Runnable task;

    ViewShowTask(CityScreen cityScreen, Runnable runnable) {
        this.screen = cityScreen;
        this.task = runnable;
    }

    public void run() {
        RetrainDialog dialog = new RetrainDialog();
        dialog.addHideListener(this.task);
        dialog.show();
    }
}
