/*
 * Tweens a libGDX Vector2's public x and y fields in place: type 1 is x, type 2 is y, and type 4
 * is both, in x then y order. Every holder of that same instance sees each step.
 */
package com.prirevik.titanempires.tween;

import com.badlogic.gdx.math.Vector2;

public class Vector2Accessor implements aurelienribon.tweenengine.TweenAccessor<Vector2> {

    @Override // TweenAccessor
    public int getValues(Vector2 target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.x;
                return 1;
            case 2:
                returnValues[0] = target.y;
                return 1;
            default:
                // Java matches case labels by value, not position, so putting default before case
                // 4 still lets type 4 reach its own case. Only types other than 1, 2 and 4 land
                // here.
                assert false;
                return -1;
            case 4:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                return 2;
        }
    }

    @Override // TweenAccessor
    public void setValues(Vector2 target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                target.x = newValues[0];
                break;
            case 2:
                target.y = newValues[0];
                break;
            default:
                assert false;
                break;
            case 4:
                // Type 4 takes x then y, the order getValues case 4 writes them.
                target.x = newValues[0];
                target.y = newValues[1];
                break;
        }
    }
}
