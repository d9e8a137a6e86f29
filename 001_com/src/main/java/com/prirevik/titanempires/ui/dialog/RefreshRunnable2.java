package com.prirevik.titanempires.ui.dialog;

/**
 * Hides the dialog when the training timer panel requests a refresh.
 */
class RefreshRunnable2 implements Runnable {
    final PurchaseDialog dialog;

    RefreshRunnable2(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.hide();
    }
}
