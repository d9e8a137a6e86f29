/*
 * Receives the result of a purchase confirmed on the accounts-at-risk warning and, only when it
 * succeeded, calls cancelAction on the accounts screen's game; a failed result changes nothing.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;

class AccountsAtRiskPurchaseCallback implements LoadResultListener {
    final AccountsAtRiskDialogListener listener;

    AccountsAtRiskPurchaseCallback(AccountsAtRiskDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            listener.listener.owner.game.cancelAction();
        }
    }
}
