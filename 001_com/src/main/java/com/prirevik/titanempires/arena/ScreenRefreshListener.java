package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;

class ScreenRefreshListener implements LoadResultListener {
    final BarracksWindow screen;
    
    ScreenRefreshListener(final BarracksWindow s) {
        screen = s;
    }

    // Resync the queue and housing display when the action fails
    @Override
    public void onResult(boolean success) {
        // On success nothing is redrawn; only a failed action resyncs queue and housing.
        if (!success) {
            screen.rebuildQueue();
            screen.updateHousing();
        }
    }
}
