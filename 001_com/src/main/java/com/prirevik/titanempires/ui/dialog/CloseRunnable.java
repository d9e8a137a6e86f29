/*
 * Runs when the purchase dialog hides and reports failure to the request's context, unless a
 * result was already reported, then marks the dialog finished.
 */
package com.prirevik.titanempires.ui.dialog;

class CloseRunnable implements Runnable {
    final PurchaseDialog dialog;

    CloseRunnable(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (!dialog.finished && dialog.request.context != null) {
            dialog.request.context.onResult(false);
            dialog.finished = true;
        }
    }
}
