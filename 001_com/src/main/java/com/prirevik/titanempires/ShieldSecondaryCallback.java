/*
 * Stores the id of the popup shown once the cooldown ends in shieldWarningTimes[1], which render
 * keeps relabelling.
 */
package com.prirevik.titanempires;

import com.prirevik.titanempires.ui.TimeListener;

class ShieldSecondaryCallback implements TimeListener {

    @Override
    public void onTime(long id) {
        owner.shieldWarningTimes[1] = id;
    }

    final ScreenManager owner;

    ShieldSecondaryCallback(ScreenManager manager) {
        owner = manager;
    }
}
