/*
 * Reacts to the buy-or-create dialog opened by the new-account button: its first button either
 * sends a BUY_NEW_ACCOUNT action, whose result goes to AccountPurchaseCallback, or calls
 * cancelAction directly.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;

class AccountPurchaseDialogListener implements ButtonCallback {
    final NewAccountButtonListener listener;

    AccountPurchaseDialogListener(NewAccountButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onButtonClicked(ChoiceButton choice) {
        switch(choice) {
            case BUTTON_1:
                // A null account or one without a free slot goes to the server as a purchase; a
                // free slot skips the action entirely.
                if (listener.owner.account == null || !listener.owner.account.newAccountIsFree) {
                    // buy or create new account
                    GameActions.userAction(ClientActionType.BUY_NEW_ACCOUNT, listener.owner.game.getWorld(), null, new AccountPurchaseCallback(this));
                } else {
                    listener.owner.game.cancelAction();
                }
                break;
            // The second button and any other choice send nothing.
            case BUTTON_2:
            default:
                break;
        }
    }
}
