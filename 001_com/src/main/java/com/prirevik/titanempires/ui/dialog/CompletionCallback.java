/*
 * Receives the final result of a purchase's completion handler. It ends the ActionLog session
 * opened in purchase, then reports the result to the context at most once, guarded by the shared
 * finished flag.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.ActionLog;
import com.prirevik.titanempires.game.LoadResultListener;

class CompletionCallback implements LoadResultListener {
    final PurchaseDialog dialog;

    CompletionCallback(PurchaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean success) {
        ActionLog.endSession();

        if (!dialog.finished && dialog.request.context != null) {
            dialog.request.context.onResult(success);
            dialog.finished = true;
        }
    }
}
