/*
 * Tweens a PooledDecal through eight types: alpha (1), position x, y or both (2 to 4), scale x, y
 * or both (5 to 7), and rotation about Z (8). Each getValues case is paired with the setValues
 * case of the same number. The pair uses the same count of values in the same order; for example,
 * type 7 reads scaleX then scaleY and writes both with setScale.
 */
package com.prirevik.titanempires.tween;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.effects.PooledDecal;

public class SpriteAccessor implements aurelienribon.tweenengine.TweenAccessor<PooledDecal> {

    @Override // TweenAccessor
    public int getValues(PooledDecal target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getAlpha();
                return 1;
            case 2:
                returnValues[0] = target.getPosition().x;
                return 1;
            case 3:
                returnValues[0] = target.getPosition().y;
                return 1;
            case 4:
                returnValues[0] = target.getPosition().x;
                returnValues[1] = target.getPosition().y;
                // Type 4 returns only x and y; z is not part of this tween.
                return 2;
            case 5:
                returnValues[0] = target.getScaleX();
                return 1;
            case 6:
                returnValues[0] = target.getScaleY();
                return 1;
            case 7:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case 8:
                // getAngleAround Z reads the angle in degrees.
                returnValues[0] = target.getRotation().getAngleAround(Vector3.Z);
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(PooledDecal target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                // Alpha goes through setAlpha rather than a colour field, unlike the Actor and
                // Color accessors.
                target.setAlpha(newValues[0]);
                break;
            case 2:
                target.setX(newValues[0]);
                break;
            case 3:
                target.setY(newValues[0]);
                break;
            case 4:
                // The current z is re-read and kept, so type 4 moves the decal only in x and y.
                // For example, position (1,2,5) with values {3,4} becomes (3,4,5).
                target.setPosition(newValues[0], newValues[1], target.getPosition().z);
                break;
            case 5:
                target.setScaleX(newValues[0]);
                break;
            case 6:
                target.setScaleY(newValues[0]);
                break;
            case 7:
                // setScale takes x then y, the order getValues case 7 writes them.
                target.setScale(newValues[0], newValues[1]);
                break;
            case 8:
                // The value is handed to setRotationZ in the same unit that getValues case 8
                // reads.
                target.setRotationZ(newValues[0]);
                break;
            default:
                assert false;
                break;
        }
    }
}
