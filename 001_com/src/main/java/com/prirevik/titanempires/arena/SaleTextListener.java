/*
 * Opens a diamonds CurrencyScrollDialog when a removed notification's timer ID matches the sale
 * timer stored by ValueChangeListener.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.dialog.CurrencyScrollDialog;
import com.prirevik.titanempires.ui.widgets.NotificationRemovedListener;

class SaleTextListener implements NotificationRemovedListener {
    final CityScreen screen;

    SaleTextListener(CityScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onResult(long timerId, boolean success) {
        // Requires a positive ID and a successful result. A saleTimerId of 0 never opens the
        // dialog.
        if (timerId > 0L && timerId == this.screen.saleTimerId && success) {
            new CurrencyScrollDialog(this.screen.skin, "Sale Text", ResourceType.DIAMONDS).show();
        }

    }
}
