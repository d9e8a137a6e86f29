/*
 * Feeds a libGDX Pool with new Vector2 instances: newObject delegates to createVector2, which
 * returns a zero vector.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

final class Vector2Pool extends Pool<Vector2> {
    @Override
    protected Vector2 newObject() {
        return createVector2();
    }

    protected Vector2 createVector2() {
        return new Vector2();
    }
}
