/*
 * Feeds a libGDX Pool with new Rectangle instances: newObject delegates to createRectangle, which
 * returns an all-zero rectangle.
 */
package com.prirevik.titanempires.util;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;

final class RectanglePool extends Pool<Rectangle> {
    @Override
    protected Rectangle newObject() {
        return createRectangle();
    }

    protected Rectangle createRectangle() {
        return new Rectangle();
    }
}
