/*
 * Tween callback that Camera.animateTo pushes after its move tween; it runs onDone when the
 * timeline reaches it and does nothing if onDone is null.
 */
package com.prirevik.titanempires.effects;

class RunnableCallback implements aurelienribon.tweenengine.TweenCallback {
    final Camera camera;
    final Runnable onDone;



    RunnableCallback(Camera camera, Runnable onDone) {
        this.camera = camera;
        this.onDone = onDone;
    }

    @Override
    public void onEvent(int eventType, aurelienribon.tweenengine.BaseTween<?> action) {
        if (onDone != null) {
            onDone.run();
        }
    }
}
