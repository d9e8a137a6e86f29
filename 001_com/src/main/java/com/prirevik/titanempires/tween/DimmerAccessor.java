package com.prirevik.titanempires.tween;

import com.prirevik.titanempires.effects.PulsingBuildingRenderer;

/**
 * Drives one float on PulsingBuildingRenderer under tween type 0, read through getPulseScale and
 * written through setPulseScale; the renderer is a DecalActor, whose own tweens (types 1 and up) it
 * hands to the decal accessor.
 */
public class DimmerAccessor implements aurelienribon.tweenengine.TweenAccessor<PulsingBuildingRenderer> {

    private static final Transform2DAccessor DECAL = new Transform2DAccessor();

    @Override // TweenAccessor
    public int getValues(PulsingBuildingRenderer target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 0:
                returnValues[0] = target.getPulseScale();
                return 1;
            default:
                return DECAL.getValues(target, tweenType, returnValues);
        }
    }

    @Override // TweenAccessor
    public void setValues(PulsingBuildingRenderer target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 0:
                target.setPulseScale(newValues[0]);
                break;
            default:
                DECAL.setValues(target, tweenType, newValues);
                break;
        }
    }
}
