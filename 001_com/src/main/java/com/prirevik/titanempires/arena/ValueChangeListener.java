/*
 * Stores each reported timer ID as the screen's saleTimerId, which SaleTextListener later matches.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.TimeListener;

class ValueChangeListener implements TimeListener {
    final CityScreen screen;

    ValueChangeListener(CityScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTime(long timerId) {
        this.screen.saleTimerId = timerId;
    }
}
