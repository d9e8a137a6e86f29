package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** The base explosion shakes the camera, unless the destruction is shown without zooming. */
class CameraZoomCallback implements TweenCallback {
    final WarMapScreen screen;
    final boolean noZoom;

    CameraZoomCallback(WarMapScreen screen, boolean noZoom) {
        this.screen = screen;
        this.noZoom = noZoom;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        if (!this.noZoom && this.screen.camera != null) {
            this.screen.camera.shake(1.0f);
        }
    }
}
