/*
 * Load-result callback that refreshes the city screen's renderer only when the result is true.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;

class RefreshOnConfirmCallback implements LoadResultListener {
    final CityScreen screen;

    RefreshOnConfirmCallback(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void onResult(final boolean b) {
        if (b) {
            this.screen.refreshRenderer();
        }
    }
}
