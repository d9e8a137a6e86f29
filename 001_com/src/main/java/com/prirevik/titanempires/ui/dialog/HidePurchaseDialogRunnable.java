/*
 * Hides the purchase dialog when run; the trainer timer panel uses it.
 */
package com.prirevik.titanempires.ui.dialog;

class HidePurchaseDialogRunnable implements Runnable {
    final PurchaseDialog dialog;

    HidePurchaseDialogRunnable(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.hide();
    }
}
