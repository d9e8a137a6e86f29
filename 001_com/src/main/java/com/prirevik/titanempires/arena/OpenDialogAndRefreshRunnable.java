/*
 * Runnable that shows the attacked dialog, registers the given action to run when the dialog
 * hides, and updates the battle-log badge.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.YouWereAttackedDialog;

class OpenDialogAndRefreshRunnable implements Runnable {
    final CityScreen screen;
    final Runnable action;

    OpenDialogAndRefreshRunnable(final CityScreen cityScreen, final Runnable action) {
        super();
        this.screen = cityScreen;
        this.action = action;
    }

    @Override
    public void run() {
        final YouWereAttackedDialog youWereAttackedDialog = new YouWereAttackedDialog();
        youWereAttackedDialog.addHideListener(this.action);
        youWereAttackedDialog.show();
        // The badge is refreshed right after the dialog is shown, not when it is hidden. Only the
        // stored action waits for the hide.
        this.screen.battleLogBadge.setCount(this.screen.app.getWorldCount());
    }
}
