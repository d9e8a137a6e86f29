/*
 * Feeds a libGDX Pool with new Matrix4 instances: newObject delegates to createMatrix4, which
 * returns a fresh matrix.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Pool;

final class Matrix4Pool extends Pool<Matrix4> {
    @Override
    protected Matrix4 newObject() {
        return createMatrix4();
    }

    protected Matrix4 createMatrix4() {
        return new Matrix4();
    }
}
