/*
 * Tweens a libGDX Vector3's public x, y and z fields in place with the same seven type numbers
 * used for entity and particle positions: 1 to 3 are single axes, 4 to 6 are the pairs xy, xz and
 * yz, and 7 is all three. The fields are assigned directly, so every holder of that same instance
 * sees each step.
 */
package com.prirevik.titanempires.tween;

import com.badlogic.gdx.math.Vector3;

public class Vector3Accessor implements aurelienribon.tweenengine.TweenAccessor<Vector3> {

    @Override // TweenAccessor
    public int getValues(Vector3 target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.x;
                return 1;
            case 2:
                returnValues[0] = target.y;
                return 1;
            case 3:
                returnValues[0] = target.z;
                return 1;
            case 4:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                return 2;
            // Type 5 skips y, so values[0] is x and values[1] is z. For example, (1,2,3) yields
            // {1,3}.
            case 5:
                returnValues[0] = target.x;
                returnValues[1] = target.z;
                return 2;
            case 6:
                returnValues[0] = target.y;
                returnValues[1] = target.z;
                return 2;
            case 7:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                returnValues[2] = target.z;
                return 3;
            // An unknown type returns -1 when assertions are disabled and throws AssertionError
            // when they are enabled.
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(Vector3 target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                target.x = newValues[0];
                break;
            case 2:
                target.y = newValues[0];
                break;
            case 3:
                target.z = newValues[0];
                break;
            // Pair types assign only their two fields. For example, (1,2,3) with type 6 and values
            // {8,9} becomes (1,8,9).
            case 4:
                target.x = newValues[0];
                target.y = newValues[1];
                break;
            case 5:
                target.x = newValues[0];
                target.z = newValues[1];
                break;
            case 6:
                target.y = newValues[0];
                target.z = newValues[1];
                break;
            // Type 7 reads values[0] to values[2] as x, y and z, matching the order of getValues
            // case 7.
            case 7:
                target.x = newValues[0];
                target.y = newValues[1];
                target.z = newValues[2];
                break;
            default:
                assert false;
                break;
        }
    }
}
