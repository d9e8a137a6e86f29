/*
 * Fires when the delayed tween from GameStartRunnable ends and asks the city views' server
 * connection for readiness, answered through ServiceReadyCallback.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class GameStartCallback implements TweenCallback {
    final GameStartRunnable owner;

    GameStartCallback(GameStartRunnable gameStart) {
        this.owner = gameStart;
    }

    @Override
    public void onEvent(int i, BaseTween<?> source) {
        owner.screen.app.getCityViews().getServerConnection().requestReady(new ServiceReadyCallback(this));
    }
}
