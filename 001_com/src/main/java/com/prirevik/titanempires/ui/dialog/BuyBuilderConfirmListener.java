/*
 * Confirms a builder purchase. Only BUTTON_1 sends the BUY_BUILDER action for the world of the
 * menu that owns the parent listener, and any other choice, CANCEL included, does nothing.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;

/**
 * @see BuyBuilderListener
 * @see BuildMenu
 */
class BuyBuilderConfirmListener implements ButtonCallback {
	
	BuyBuilderConfirmListener(BuyBuilderListener parent) {
		this.parent = parent;
	}

	@Override
	public void onButtonClicked(ChoiceButton button) {
		if(button == ChoiceButton.BUTTON_1) {
            GameActions.userAction(ClientActionType.BUY_BUILDER, this.parent.screen.gameApp.getWorld(), null, null);
		}
	}
	
	final BuyBuilderListener parent;
}
