/*
 * Stores the primary shield-warning popup's id in shieldWarningTimes[0], which
 * ScreenManager.render then tracks and relabels.
 */
package com.prirevik.titanempires;

import com.prirevik.titanempires.ui.TimeListener;

class ShieldPrimaryCallback implements TimeListener {

    @Override
    public void onTime(long id) {
        owner.shieldWarningTimes[0] = id;
    }

    final ScreenManager owner;

    ShieldPrimaryCallback(ScreenManager manager) {
        owner = manager;
    }
}
