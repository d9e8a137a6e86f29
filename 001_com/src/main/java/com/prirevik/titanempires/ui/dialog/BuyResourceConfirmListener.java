/*
 * Sends the buy-resource action when the confirm dialog's first button is pressed; any other
 * button does nothing.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ActionExtraKey;
import com.prirevik.titanempires.messages.ClientActionType;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

class BuyResourceConfirmListener implements ButtonCallback {

	final BuyResourceListener parent;
	
	BuyResourceConfirmListener(BuyResourceListener parent) {
		this.parent = parent;
	}

	@Override public void onButtonClicked(ChoiceButton button) {
		if (button == ChoiceButton.BUTTON_1) {
			// Values come from the parent buy listener. For GOLD and 500, AMOUNT is "500", REASON
			// is "purchase gold", REASON_2 is "gold card" and TYPE is "GOLD". Locale.US keeps the
			// lower-casing the same under every device locale.
			Map<ActionExtraKey, String> param = new EnumMap<ActionExtraKey, String>(ActionExtraKey.class);
			param.put(ActionExtraKey.AMOUNT, Integer.toString(parent.amount));
			param.put(ActionExtraKey.REASON, "purchase " + parent.resource.name().toLowerCase(Locale.US));
			param.put(ActionExtraKey.REASON_2, parent.resource.name().toLowerCase(Locale.US) + " card");
			param.put(ActionExtraKey.TYPE, parent.resource.name());
			GameActions.userAction(ClientActionType.BUY_RESOURCE, parent.app.getWorld(), param, new BuyResourceCallback(BuyResourceConfirmListener.this));
		}
	}
}
