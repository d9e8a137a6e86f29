/*
 * Lets the tween engine animate the game Camera by assigning its public position and zoom fields
 * directly: type 1 moves x and y, type 2 zooms, and type 3 does both at once as three values.
 */
package com.prirevik.titanempires.tween;

import com.prirevik.titanempires.effects.Camera;

public class CameraAccessor implements aurelienribon.tweenengine.TweenAccessor<Camera> {

    @Override // TweenAccessor
    public int getValues(Camera target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.position.x;
                returnValues[1] = target.position.y;
                return 2;
            case 2:
                returnValues[0] = target.zoom;
                return 1;
            // Type 3 orders its values as x, y, zoom, and setValues case 3 reads them back in that
            // order.
            case 3:
                returnValues[0] = target.position.x;
                returnValues[1] = target.position.y;
                returnValues[2] = target.zoom;
                return 3;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(Camera target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                // Only x and y are assigned; position.z keeps its current value.
                target.position.x = newValues[0];
                target.position.y = newValues[1];
                break;
            case 2:
                target.zoom = newValues[0];
                break;
            case 3:
                target.position.x = newValues[0];
                target.position.y = newValues[1];
                target.zoom = newValues[2];
                break;
            default:
                assert false;
                break;
        }
    }
}
