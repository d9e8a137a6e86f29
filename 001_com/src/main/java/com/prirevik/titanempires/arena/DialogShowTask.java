/*
 * Shows an event prompt dialog with the given runnable as its hide listener, so the next step runs
 * only after the dialog is dismissed.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.EventPromptDialog;

class DialogShowTask implements Runnable {

    final CityScreen screen;
    final Runnable task;

    DialogShowTask(CityScreen cityScreen, Runnable runnable) {
        this.screen = cityScreen;
        this.task = runnable;
    }

    public void run() {
        EventPromptDialog dialog = new EventPromptDialog();
        dialog.addHideListener(this.task);
        dialog.show();
    }
}
