/*
 * Feeds a libGDX Pool with new empty BoundingBox instances: when the pool has no free box,
 * newObject delegates to createBoundingBox.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.utils.Pool;

final class BoundingBoxPool extends Pool<BoundingBox> {
    @Override
    protected BoundingBox newObject() {
        return createBoundingBox();
    }

    protected BoundingBox createBoundingBox() {
        return new BoundingBox();
    }
}
