/*
 * libGDX pool of RangeCheck objects: when the pool is empty, newObject delegates to
 * createCandidate, which builds a plain RangeCheck.
 */
package com.prirevik.titanempires.game.targeting;

import com.badlogic.gdx.utils.Pool;

final class CandidatePool extends Pool<RangeCheck> {
    @Override
    protected RangeCheck newObject() {
        return createCandidate();
    }

    protected RangeCheck createCandidate() {
        return new RangeCheck();
    }
}
