/*
 * Shows the season popup for the app's current timed slot, with the given runnable set to run when
 * the popup hides, and marks the popup as shown on the app.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.TimedSlot;
import com.prirevik.titanempires.ui.dialog.SeasonPopup;

class SessionLoadTask implements Runnable {

    final CityScreen screen;
    final Runnable task;

    SessionLoadTask(CityScreen cityScreen, Runnable runnable) {
        this.screen = cityScreen;
        this.task = runnable;
    }

    public void run() {
        TimedSlot slot = this.screen.app.getTimedSlot();
        SeasonPopup popup = new SeasonPopup(this.screen.disposables, slot);
        popup.addHideListener(this.task);
        popup.show();
        // The shown flag is set right after show(), before the popup is dismissed.
        this.screen.app.setSeasonPopupShown(true);
    }
}
