/*
 * Tween callback that, when its tween fires, applies a building update on the city screen using
 * the first element of the stored pair.
 */
package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.prirevik.common.collect.Pair;

class ProcessResultListener implements TweenCallback {
    final CityScreen screen;
    final Pair source;

    ProcessResultListener(final CityScreen cityScreen, final Pair source) {
        super();
        this.screen = cityScreen;
        this.source = source;
    }

    @Override
    public void onEvent(final int i, final BaseTween<?> actionEvent) {
        // The pair's first element must be a SelectionInfo, and the second element is not read
        // here.
        this.screen.applyBuildingUpdate((SelectionInfo)this.source.getFirst());
    }
}
