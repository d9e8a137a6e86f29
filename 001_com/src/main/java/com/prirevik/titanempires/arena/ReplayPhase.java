package com.prirevik.titanempires.arena;

/** The phases through which the replay loads through. */
enum ReplayPhase {
    WAIT_FOR_REPLAY(0.0f),
    LOAD_ASSETS(0.25f),
    WAIT_ON_LOAD(0.35f),
    CREATE_WORLD(0.9f),
    DONE(1.0f);

    private final float progress;

    ReplayPhase(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return this.progress;
    }
}
