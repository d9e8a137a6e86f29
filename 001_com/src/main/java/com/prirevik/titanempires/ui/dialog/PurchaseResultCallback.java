/*
 * Handles the result of a VIP purchase request. On success it hides the purchase screen and shows
 * a five-second BUY_VIP notification naming the duration. On failure it enables all three duration
 * buttons again.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.ui.widgets.BadgeType;
import com.prirevik.titanempires.util.Localizer;

class PurchaseResultCallback implements LoadResultListener {

	final VipPurchaseScreen screen;
	final int days;
	/**
	 * Taken from the user's VIP flag when the request is sent; it chooses the "additional"
	 * wording.
	 */
	final boolean additional;

	PurchaseResultCallback(VipPurchaseScreen screen, int days, boolean additional) {
		this.screen = screen;
		this.days = days;
		this.additional = additional;
	}

	@Override
	public void onResult(boolean success) {
		if (success) {
			this.screen.hide();
			String durationString = Localizer.formatText("GENERIC_DAYS", this.days);
			if (this.days == 1) {
				// A single day uses its own text and skips the generic plural format; for example,
				// 7 days gives GENERIC_DAYS formatted with 7.
				durationString = Localizer.getGenericText("ONE_DAY");
			}
			String msg = Localizer.formatText("PURCHASED_VIP_NOTIF", durationString);
			if (this.additional) {
				msg = Localizer.formatText("PURCHASED_VIP_ADDITIONAL_NOTIF", durationString);
			}
			this.screen.game.getScreenManager().showPopupOfType(msg, 5.0f, BadgeType.BUY_VIP);
			// Returning here leaves the buttons disabled, since the screen has already been
			// hidden.
			return;
		}
		// The buttons were disabled in purchaseVip; enabling them again lets the user retry.
		this.screen.oneDayButton.setDisabled(false);
		this.screen.sevenDayButton.setDisabled(false);
		this.screen.thirtyDayButton.setDisabled(false);
	}

}
