/*
 * Tween callback that, when fired, sets the held CityResourceTable's bar for the stored resource
 * type back to zero progress, whatever the event type.
 */
package com.prirevik.titanempires.util;

import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.widgets.CityResourceTable;

final class ViewUpdateCallback implements aurelienribon.tweenengine.TweenCallback {
    final CityResourceTable view;
    final ResourceType payload;

    ViewUpdateCallback(CityResourceTable view, ResourceType payload) {
        this.view = view;
        this.payload = payload;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
        this.view.setResourceBarProgress(0.0f, this.payload);
    }
}
