/*
 * Tweens an AbstractEntity's 3D position through seven type numbers: 1 to 3 are single axes, 4 to
 * 6 are the pairs xy, xz and yz, and 7 is all three. Reads go through getPosition. Every write
 * goes through setPositionXYZ with all three coordinates, taking the axes the type does not cover
 * from the position read at the start of setValues. Values always follow x-before-y-before-z
 * order, so for type 5, values[0] is x and values[1] is z.
 */
package com.prirevik.titanempires.tween;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.AbstractEntity;

public class PositionedEntityAccessor implements aurelienribon.tweenengine.TweenAccessor<AbstractEntity> {

    @Override // TweenAccessor
    public int getValues(AbstractEntity target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getPosition().x;
                return 1;
            case 2:
                returnValues[0] = target.getPosition().y;
                return 1;
            case 3:
                returnValues[0] = target.getPosition().z;
                return 1;
            case 4:
                returnValues[0] = target.getPosition().x;
                returnValues[1] = target.getPosition().y;
                return 2;
            case 5:
                returnValues[0] = target.getPosition().x;
                returnValues[1] = target.getPosition().z;
                return 2;
            case 6:
                returnValues[0] = target.getPosition().y;
                returnValues[1] = target.getPosition().z;
                return 2;
            case 7:
                returnValues[0] = target.getPosition().x;
                returnValues[1] = target.getPosition().y;
                returnValues[2] = target.getPosition().z;
                return 3;
            // An unknown type returns -1 when assertions are disabled.
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(AbstractEntity target, int tweenType, float[] newValues) {
        // The position is read once before the switch so the axes a type leaves out keep their
        // current values. For example, position (1,2,3) with type 6 and values {5,6} calls
        // setPositionXYZ(1,5,6).
        Vector3 position = target.getPosition();
        switch (tweenType) {
            case 1:
                // Even a single-axis type passes all three coordinates, so every type makes
                // exactly one setPositionXYZ call per step.
                target.setPositionXYZ(newValues[0], position.y, position.z);
                break;
            case 2:
                target.setPositionXYZ(position.x, newValues[0], position.z);
                break;
            case 3:
                target.setPositionXYZ(position.x, position.y, newValues[0]);
                break;
            case 4:
                target.setPositionXYZ(newValues[0], newValues[1], position.z);
                break;
            case 5:
                target.setPositionXYZ(newValues[0], position.y, newValues[1]);
                break;
            case 6:
                target.setPositionXYZ(position.x, newValues[0], newValues[1]);
                break;
            case 7:
                target.setPositionXYZ(newValues[0], newValues[1], newValues[2]);
                break;
            default:
                assert false;
                break;
        }
    }
}
