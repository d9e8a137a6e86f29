/*
 * Tweens the public channel fields of a libGDX Color in place: types 1 to 4 each drive one channel
 * (a, r, g, b), and type 5 drives r, g and b together. The Color object itself is mutated, so
 * every holder of that same instance sees each step.
 */
package com.prirevik.titanempires.tween;

import com.badlogic.gdx.graphics.Color;

public class ColorAccessor implements aurelienribon.tweenengine.TweenAccessor<Color> {

    @Override // TweenAccessor
    public int getValues(Color target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            // Type numbers are local to each accessor: alpha is type 1 here, while ActorAccessor
            // uses 3 for alpha.
            case 1:
                returnValues[0] = target.a;
                return 1;
            case 2:
                returnValues[0] = target.r;
                return 1;
            case 3:
                returnValues[0] = target.g;
                return 1;
            case 4:
                returnValues[0] = target.b;
                return 1;
            // Type 5 leaves alpha out, so transparency stays fixed. For example, going from
            // (1,0,0) to (0,0,1) with alpha 0.5 passes (0.5,0,0.5) at the midpoint and alpha stays
            // 0.5.
            case 5:
                returnValues[0] = target.r;
                returnValues[1] = target.g;
                returnValues[2] = target.b;
                return 3;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(Color target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                // Values are stored as given with no clamp to 0..1.
                target.a = newValues[0];
                break;
            case 2:
                target.r = newValues[0];
                break;
            case 3:
                target.g = newValues[0];
                break;
            case 4:
                target.b = newValues[0];
                break;
            case 5:
                target.r = newValues[0];
                target.g = newValues[1];
                target.b = newValues[2];
                break;
            default:
                assert false;
                break;
        }
    }
}
