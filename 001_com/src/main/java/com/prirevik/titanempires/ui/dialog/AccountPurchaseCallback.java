/*
 * Receives the result of the new-account purchase; only on success does it call cancelAction on
 * the accounts screen's game, reached back through the listener chain, and failure does nothing.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;

class AccountPurchaseCallback implements LoadResultListener {
    final AccountPurchaseDialogListener listener;

    AccountPurchaseCallback(AccountPurchaseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            listener.listener.owner.game.cancelAction();
        }
    }
}
