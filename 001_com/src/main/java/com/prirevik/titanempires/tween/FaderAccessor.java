/*
 * Type 0 is the only type either method handles, so every tween on this target carries exactly one
 * value per step.
 */
package com.prirevik.titanempires.tween;

import com.prirevik.titanempires.effects.OrbitingIcons;

/**
 * Drives one float on OrbitingIcons under tween type 0; reads use getRadiusOffset and writes use
 * setRadiusOffset.
 */
public class FaderAccessor implements aurelienribon.tweenengine.TweenAccessor<OrbitingIcons> {

    @Override // TweenAccessor
    public int getValues(OrbitingIcons target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 0:
                returnValues[0] = target.getRadiusOffset();
                return 1;
            default:
                // Any type other than 0 returns -1 when assertions are disabled and throws
                // AssertionError when they are enabled.
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(OrbitingIcons target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 0:
                // The value is passed to the setter as given, with no clamping here.
                target.setRadiusOffset(newValues[0]);
                break;
            default:
                assert false;
                break;
        }
    }
}
