/*
 * Result handler for a regular upgrade request: on success it hides the popup reached through the
 * listener; on failure the popup stays open.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;

class UpgradeCallback implements LoadResultListener {
    final UpgradeListener listener;

    UpgradeCallback(UpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            listener.self.hide();
        }
    }

}
