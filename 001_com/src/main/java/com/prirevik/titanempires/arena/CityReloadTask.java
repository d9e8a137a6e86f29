/*
 * Runnable that shows the next quest dialog and then lets the city screen run its next queued
 * prompt, in that order.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.QuestsDialog;

class CityReloadTask implements Runnable {

    final CityScreen screen;

    CityReloadTask(CityScreen cityScreen) {
        this.screen = cityScreen;
    }

    public void run() {
        QuestsDialog.showNextQuest();
        this.screen.runNextPrompt();
    }
}
