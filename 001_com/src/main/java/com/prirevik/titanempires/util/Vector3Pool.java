/*
 * Feeds a libGDX Pool with new Vector3 instances: newObject delegates to createVector3, which
 * returns a zero vector.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

final class Vector3Pool extends Pool<Vector3> {
    @Override
    protected Vector3 newObject() {
        return createVector3();
    }

    protected Vector3 createVector3() {
        return new Vector3();
    }
}
