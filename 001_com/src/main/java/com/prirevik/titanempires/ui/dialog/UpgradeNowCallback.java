/*
 * Result handler for an instant upgrade request: hides the popup reached through the listener on
 * success and leaves it open on failure, like UpgradeCallback.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;

class UpgradeNowCallback implements LoadResultListener {
    final UpgradeNowListener listener;

    UpgradeNowCallback(UpgradeNowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            listener.self.hide();
        }
    }

}
