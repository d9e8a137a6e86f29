/*
 * Wraps the caller's listener for the wake-all request. A null listener is skipped, and otherwise
 * the result is passed on unchanged.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.game.LoadResultListener;

class SleepingHeroCallback implements LoadResultListener {
    final SleepingHeroPanel panel;
    final LoadResultListener callback;

    SleepingHeroCallback(SleepingHeroPanel panel, LoadResultListener callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success) {
        if(this.callback != null) {
            this.callback.onResult(success);
        }

    }
}
