/*
 * Handles a press of the new-account button on the accounts screen: it first scans the listed
 * accounts for one with no login details and, if one is found, shows the at-risk warning;
 * otherwise it shows the buy-or-create dialog priced by the screen.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.messages.UserInfoResponse;
import com.prirevik.titanempires.util.Localizer;

class NewAccountButtonListener extends ChangeListener {
    final ManageAccountsScreen owner;

    NewAccountButtonListener(ManageAccountsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {

        // first, check for bad accounts
        boolean badAccountExists = false;
        // With no account data the scan is skipped, so the purchase dialog always follows.
        if (owner.account != null) {
            for (UserInfoResponse li : owner.account.users) {
                // The first account with no email or linked login stops the scan; one is enough to
                // warn.
                if (ManageAccountsScreen.access$3100(owner, li.privateLoginInfo)) {
                    badAccountExists = true;
                    break;
                }
            }
        }

        if (badAccountExists) {
            new DualButtonDialog().setAnimated(false).setTitle(Localizer.getGenericText("ACCOUNTS_AT_RISK")).setMessage(Localizer.getGenericText("ACCOUNTS_AT_RISK_INFO")).setRightButtonText(Localizer.getGenericText("NEW_ACCOUNT")).setLeftButtonText(Localizer.getGenericText("CANCEL")).setCallback(new AccountsAtRiskDialogListener(this)).show();
        } else {
            int newAccountCost = ManageAccountsScreen.access$2500(owner, owner.account);
            // Example: cost 0 picks the CREATE title, message and button keys; cost 500 picks the
            // BUY keys, and the dialog shows that diamond cost.
            new MessageDialog(ResourceType.DIAMONDS, newAccountCost).setTitle(Localizer.getGenericText(newAccountCost > 0 ? "BUY_ACCOUNT_TITLE" : "CREATE_ACCOUNT_TITLE")).setMessage(Localizer.getGenericText(newAccountCost > 0 ? "BUY_ACCOUNT_INFO" : "CREATE_ACCOUNT_INFO")).setButtonText(Localizer.getGenericText(newAccountCost > 0 ? "BUY_ACCOUNT_TITLE" : "CREATE_ACCOUNT_TITLE")).setCallback(new AccountPurchaseDialogListener(this)).show();
        }
    }
}
