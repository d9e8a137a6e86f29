package com.prirevik.titanempires.tween;

import com.prirevik.titanempires.effects.PulsingBuildingRenderer;

/**
 * Drives one float on PulsingBuildingRenderer under tween type 0, read through getScale2 and
 * written through setScale2.
 */
public class DimmerAccessor implements aurelienribon.tweenengine.TweenAccessor<PulsingBuildingRenderer> {

    @Override // TweenAccessor
    public int getValues(PulsingBuildingRenderer target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 0:
                returnValues[0] = target.getScale2();
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(PulsingBuildingRenderer target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 0:
                target.setScale2(newValues[0]);
                break;
            default:
                assert false;
                break;
        }
    }
}
