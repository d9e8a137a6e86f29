/*
 * Handles the accounts-at-risk warning: only BUTTON_2 sends BUY_NEW_ACCOUNT for the world, with
 * AccountsAtRiskPurchaseCallback receiving the result; every other choice does nothing.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;

class AccountsAtRiskDialogListener implements ButtonCallback {
    final NewAccountButtonListener listener;

    AccountsAtRiskDialogListener(NewAccountButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onButtonClicked(ChoiceButton choice) {
        switch(choice) {
            case BUTTON_2:
                // Same action and arguments as the purchase dialog sends, so both paths buy the
                // account the same way.
                GameActions.userAction(ClientActionType.BUY_NEW_ACCOUNT, listener.owner.game.getWorld(), null, new AccountsAtRiskPurchaseCallback(this));
                break;
            default:
                break;
        }
    }
}
