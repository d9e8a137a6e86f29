/*
 * When run, opens a new CrossroadsScreen through the application's input handler, reached by
 * following the callback, listener, button and panel references.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.arena.CrossroadsScreen;

class RaidChargeTask implements Runnable {
    final RaidChargeCallback callback;

    RaidChargeTask(RaidChargeCallback raidChargeCallback) {
        callback = raidChargeCallback;
    }

    @Override
    public void run() {
        callback.listener.button.panel.app.getInputHandler().showScreen(new CrossroadsScreen());
    }
}
