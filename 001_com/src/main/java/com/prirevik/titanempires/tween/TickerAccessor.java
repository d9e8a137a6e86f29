/*
 * Handles only type 1, which reads and writes the Y of a ParticleEffectGroup through getY and
 * setY, so a tween on this target moves it vertically one value per step.
 */
package com.prirevik.titanempires.tween;

import com.prirevik.titanempires.effects.ParticleEffectGroup;

public class TickerAccessor implements aurelienribon.tweenengine.TweenAccessor<ParticleEffectGroup> {

    @Override // TweenAccessor
    public int getValues(ParticleEffectGroup target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getY();
                return 1;
            default:
                // Any other type returns -1 when assertions are disabled and throws AssertionError
                // when they are enabled; setValues ignores it the same way.
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(ParticleEffectGroup target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                target.setY(newValues[0]);
                break;
            default:
                assert false;
                break;
        }
    }
}
