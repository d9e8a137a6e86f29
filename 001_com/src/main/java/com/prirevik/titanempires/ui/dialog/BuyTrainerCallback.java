/*
 * Handles a load result for the BuyTrainerListener that created it. Success hides that listener's
 * dialog, and failure re-enables its trainer button so it can be pressed again.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;

class BuyTrainerCallback implements LoadResultListener {
    final BuyTrainerListener handler;

    BuyTrainerCallback(BuyTrainerListener handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(boolean success) {
        if (success) {
            this.handler.self.hide();
        } else {
            this.handler.trainerButton.getTrainerButton().setDisabled(false);
        }
    }
}
