package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.LoadResultListener;

/**
 * Runs after the finish-fortify action returns; nothing changes when it fails.
 */
class FinishFortifyCallback implements LoadResultListener {

    final FinishFortifyListener listener;

    FinishFortifyCallback(FinishFortifyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean success) {
        // The 'start time' of the fortify state is the time when fortification
        // completes. Setting this to zero will cause the message to be displayed
        // as if the fortification completed.
        if (success) {
            // Zero is always in the past, so the rebuilt row becomes FORTIFIED.
            listener.entry.startTime = 0L;
            listener.fortifyPanel.rebuild();
        }
    }
}
