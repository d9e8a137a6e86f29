/*
 * Pool of FloatArray objects; when no free one is left it creates a fresh empty array through
 * newFloatArray.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;

final class FloatArrayPool extends Pool<FloatArray> {
    FloatArrayPool() {}

    @Override
    protected FloatArray newObject() {
        return newFloatArray();
    }

    protected FloatArray newFloatArray() {
        return new FloatArray();
    }
}
