package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.assets.SoundEffect;

/**
 * Stages get a shader provider and attach to one IsoRenderer before updates.
 */
public interface RenderStage {
    public void release(SoundEffect provider);
    /** Releases what the stage holds; the same as release. */
    default void dispose(SoundEffect provider) {
        release(provider);
    }
    public void attach(IsoRenderer isor);
    public void update(IsoRenderer isor, float dt, float speed);
    public boolean isRunning();
}
