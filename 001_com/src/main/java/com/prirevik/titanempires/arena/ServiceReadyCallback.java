/*
 * Once the readiness request answers, hands the city views' server connection to the app, whatever
 * the boolean result.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.BoolCallback;

class ServiceReadyCallback implements BoolCallback {
    final GameStartCallback owner;

    ServiceReadyCallback(GameStartCallback gameStatCal) {
        this.owner = gameStatCal;
    }

    @Override
    public void onResult(boolean isReady) {
        owner.owner.screen.app.setServerConnection(owner.owner.screen.app.getCityViews().getServerConnection());
    }
}
