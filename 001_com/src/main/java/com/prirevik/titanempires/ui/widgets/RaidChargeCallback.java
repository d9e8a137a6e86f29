/*
 * Receives the charge result: on success it calls AttackScreen.checkAndStartAttack with false and
 * a RaidChargeTask to run; on failure it does nothing.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.arena.AttackScreen;

class RaidChargeCallback implements LoadResultListener {
    final RaidButtonListener listener;
    RaidChargeCallback(RaidButtonListener raidButtonListener) {
        listener = raidButtonListener;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            AttackScreen.checkAndStartAttack(false, new RaidChargeTask(this));
        }
    }
}
