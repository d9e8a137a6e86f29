/*
 * Sends a ClearAuthType message for the stored user id and login type when the second choice
 * button is pressed, then hides the owning dialog and requests an account switch.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.messages.ClearAuthType;
import com.prirevik.titanempires.messages.LoginType;

class ButtonTwoHandler implements ButtonCallback {
	final AccountRecoveryDialog owner;
	final long id;
	final LoginType type;

	ButtonTwoHandler(AccountRecoveryDialog owner, long id, LoginType type) {
		this.owner = owner;
		this.id = id;
		this.type = type;
	}

	@Override
	public void onButtonClicked(ChoiceButton button) {
		switch (button) {
			case BUTTON_2: {
				ClearAuthType clearAuth = new ClearAuthType();
				clearAuth.userID = this.id;
				clearAuth.authType = this.type;
				this.owner.game.getConnection().send(clearAuth);
				this.owner.hide();
				ManageAccountsScreen.sendAccountSwitchRequest();
				break;
			}
			// Other buttons do nothing here.
			default:
				break;
		}
	}
}
