/*
 * Tweens a DecalActor's 2D offset, its scale vector and a separate scale multiplier: types 1 and 2
 * are offset x and y, 3 and 4 are scale x and y, 5 is both scale axes, and 6 is the multiplier. A
 * write changes components of the vector getOffset or getScale returns and passes that vector back
 * through setOffset or setScale, so the setter runs even when only one axis moves. DimmerAccessor
 * forwards every type other than 0 here, so these numbers also apply to PulsingBuildingRenderer
 * tweens.
 */
package com.prirevik.titanempires.tween;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.effects.DecalActor;

public class Transform2DAccessor implements aurelienribon.tweenengine.TweenAccessor<DecalActor> {

    @Override // TweenAccessor
    public int getValues(DecalActor target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getOffset().x;
                return 1;
            case 2:
                returnValues[0] = target.getOffset().y;
                return 1;
            case 3:
                returnValues[0] = target.getScale().x;
                return 1;
            case 4:
                returnValues[0] = target.getScale().y;
                return 1;
            case 5:
                returnValues[0] = target.getScale().x;
                returnValues[1] = target.getScale().y;
                return 2;
            case 6:
                returnValues[0] = target.getScaleMultiplier();
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(DecalActor target, int tweenType, float[] newValues) {
        // Both vectors are fetched before the switch; each case edits the one it needs and leaves
        // the other alone.
        Vector2 offset = target.getOffset();
        Vector2 scale = target.getScale();
        switch (tweenType) {
            case 1:
                offset.x = newValues[0];
                target.setOffset(offset);
                break;
            case 2:
                offset.y = newValues[0];
                target.setOffset(offset);
                break;
            case 3:
                // Only x is replaced. For example, scale (2,3) with value 4 passes (4,3) to
                // setScale.
                scale.x = newValues[0];
                target.setScale(scale);
                break;
            case 4:
                scale.y = newValues[0];
                target.setScale(scale);
                break;
            case 5:
                scale.x = newValues[0];
                scale.y = newValues[1];
                target.setScale(scale);
                break;
            case 6:
                // The multiplier is separate from the scale vector: type 5 does not touch it, and
                // type 6 does not touch the vector.
                target.setScaleMultiplier(newValues[0]);
                break;
            default:
                assert false;
                break;
        }
    }
}
