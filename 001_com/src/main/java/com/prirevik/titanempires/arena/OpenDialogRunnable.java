/*
 * Runnable that shows the titan improvements dialog and registers the given action to run when the
 * dialog is hidden.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.TitanImprovementsDialog;

class OpenDialogRunnable implements Runnable {
    final CityScreen screen;
    final Runnable action;

    OpenDialogRunnable(final CityScreen cityScreen, final Runnable action) {
        super();
        this.screen = cityScreen;
        this.action = action;
    }

    @Override
    public void run() {
        final TitanImprovementsDialog titanImprovementsDialog = new TitanImprovementsDialog();
        // The listener is attached before show so that the hide is not missed.
        titanImprovementsDialog.addHideListener(this.action);
        titanImprovementsDialog.show();
    }
}
