/*
 * Shows a builder bundle dialog with the given runnable as its hide listener, so the next prompt
 * starts only after this dialog closes.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.BuilderBundleDialog;

class PopupShowTask implements Runnable {

    final CityScreen screen;
    final Runnable task;

    PopupShowTask(CityScreen cityScreen, Runnable runnable) {
        this.screen = cityScreen;
        this.task = runnable;
    }

    public void run() {
        BuilderBundleDialog dialog = new BuilderBundleDialog();
        dialog.addHideListener(this.task);
        dialog.show();
    }
}
