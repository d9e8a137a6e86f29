/*
 * Lets a tween count a StyledLabel's number toward a target value. All three types read the same
 * value from getNumber; they differ only in which setter receives each interpolated step.
 */
package com.prirevik.titanempires.tween;

import com.prirevik.titanempires.ui.StyledLabel;

public class TogglerAccessor implements aurelienribon.tweenengine.TweenAccessor<StyledLabel> {

    @Override // TweenAccessor
    public int getValues(StyledLabel target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
            case 2:
            case 3:
                returnValues[0] = target.getNumber();
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(StyledLabel target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                // The interpolated float is cast to int, which truncates toward zero: 7.9 becomes
                // 7 and -2.5 becomes -2.
                target.setNumberFlash((int) newValues[0], false, 0.0f);
                break;
            case 2:
                target.setNumberTween((int) newValues[0], false, 0.0f);
                break;
            case 3:
                // Type 3 passes a fourth argument, true, to setNumberAnimated; the other two
                // setters take three arguments.
                target.setNumberAnimated((int) newValues[0], false, 0.0f, true);
                break;
            default:
                assert false;
                break;
        }
    }
}
