/*
 * Loading steps for the replay screen, each carrying the progress fraction updateLoading reports
 * in it.
 */
package com.prirevik.titanempires.arena;

public enum ArenaState {
    WAIT_FOR_BATTLE(0.0f), LOAD_ASSETS(0.25f), WAIT_ON_LOAD(0.35f), CREATE_WORLD(0.9f), DONE(1.0f);
    
    private final float progress;
    
    private ArenaState(float progress) {
        this.progress = progress;
    }
    
    public float getProgress() {
        return progress;
    }
}
