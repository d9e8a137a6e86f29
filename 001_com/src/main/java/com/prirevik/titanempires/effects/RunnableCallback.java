package com.prirevik.titanempires.effects;

class RunnableCallback implements b.a.m {
    final Camera camera;
    final Runnable onDone;



    RunnableCallback(Camera camera, Runnable onDone) {
        this.camera = camera;
        this.onDone = onDone;
    }

    /**
     * Runs onDone whatever the event type or action, skipping it if null.
     */
    @Override
    public void a(int eventType, b.a.a_2<?> action) {
        if (onDone != null) {
            onDone.run();
        }
    }
}
