/*
 * Stores the id of the popup raised by a pending shield warning in slot 0, making it the tracked
 * primary.
 */
package com.prirevik.titanempires;

import com.prirevik.titanempires.ui.TimeListener;

class ShieldRetryCallback implements TimeListener {

    @Override
    public void onTime(long id) {
        owner.shieldWarningTimes[0] = id;
    }

    final ScreenManager owner;

    ShieldRetryCallback(ScreenManager manager) {
        owner = manager;
    }
}
