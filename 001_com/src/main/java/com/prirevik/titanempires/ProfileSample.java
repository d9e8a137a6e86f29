/*
 * Holds one timing sample: a start, a duration and a nesting depth. reset restores these values
 * when the sample goes back to its pool.
 */
package com.prirevik.titanempires;

import com.badlogic.gdx.utils.Pool;

/**
 * A poolable sample entry.
 */
class ProfileSample implements Pool.Poolable {
    public long startNanos = -1;
    public long durationNanos = 0;
    public int depth = 0;

    @Override
    public void reset() {
        startNanos = -1;
        durationNanos = 0;
        depth = 0;
    }
}
