/*
 * Moves the purchase step chain forward. A successful step makes the dialog run the next pending
 * step, and a failed one reports a generic server error, which aborts the session and reports
 * failure.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ClientErrorException;
import com.prirevik.titanempires.error.ServerError;
import com.prirevik.titanempires.game.LoadResultListener;

class NextStepCallback implements LoadResultListener {
    final PurchaseDialog dialog;

    NextStepCallback(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            dialog.purchaseNext();
        } else {
            dialog.showError(new ClientErrorException(ServerError.ERROR));
        }
    }
}
