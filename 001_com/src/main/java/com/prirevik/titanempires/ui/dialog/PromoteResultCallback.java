/*
 * Receives the rarity upgrade's outcome; on success it calls currentSkin to rebuild the dialog
 * body, and on failure it leaves the dialog unchanged.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;

class PromoteResultCallback implements LoadResultListener {
    final PromoteListener listener;
    PromoteResultCallback(PromoteListener listener){
        this.listener = listener;
    }

    @Override
    public void onResult(boolean wasSuccess) {
        if (wasSuccess) {
            this.listener.dialog.currentSkin();
        }
    }
}
