package com.prirevik.titanempires.util;

import com.badlogic.gdx.utils.Pool;
import com.prirevik.titanempires.effects.Bounds;

/**
 * Pools Bounds objects, which ScratchPools treats as 3D points.
 */
final class Point3Pool extends Pool<Bounds> {
    @Override
    protected Bounds newObject() {
        return createPoint3();
    }

    protected Bounds createPoint3() {
        return new Bounds();
    }
}
