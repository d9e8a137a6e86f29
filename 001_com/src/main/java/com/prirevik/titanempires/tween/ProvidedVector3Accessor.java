/*
 * Tweens where a ParticleEffectActor sits in 3D, using the same seven type numbers as the entity
 * accessor: single axes, axis pairs in x-before-y-before-z order, and all three together.
 * getValues reads components from getPosition. setValues writes every type through setPositionXYZ
 * with all three coordinates.
 */
package com.prirevik.titanempires.tween;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.effects.ParticleEffectActor;

public class ProvidedVector3Accessor implements aurelienribon.tweenengine.TweenAccessor<ParticleEffectActor> {

    @Override // TweenAccessor
    public int getValues(ParticleEffectActor effectActor, int tweenType, float[] returnValues) {
        // The vector is fetched once before the switch, and every case reads from that one
        // reference.
        Vector3 targetVector = effectActor.getPosition();
        switch (tweenType) {
            case 1:
                returnValues[0] = targetVector.x;
                return 1;
            case 2:
                returnValues[0] = targetVector.y;
                return 1;
            case 3:
                returnValues[0] = targetVector.z;
                return 1;
            case 4:
                returnValues[0] = targetVector.x;
                returnValues[1] = targetVector.y;
                return 2;
            // Type 5 skips y: values[0] is x and values[1] is z, matching setValues case 5.
            case 5:
                returnValues[0] = targetVector.x;
                returnValues[1] = targetVector.z;
                return 2;
            case 6:
                returnValues[0] = targetVector.y;
                returnValues[1] = targetVector.z;
                return 2;
            case 7:
                returnValues[0] = targetVector.x;
                returnValues[1] = targetVector.y;
                returnValues[2] = targetVector.z;
                return 3;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(ParticleEffectActor effectActor, int tweenType, float[] newValues) {
        // The axes a type leaves out are filled from this vector. For example, if it holds
        // (1,2,3), type 4 with values {7,8} calls setPositionXYZ(7,8,3).
        Vector3 targetVector = effectActor.getOffset();
        switch (tweenType) {
            case 1:
                effectActor.setPositionXYZ(newValues[0], targetVector.y, targetVector.z);
                break;
            case 2:
                effectActor.setPositionXYZ(targetVector.x, newValues[0], targetVector.z);
                break;
            case 3:
                effectActor.setPositionXYZ(targetVector.x, targetVector.y, newValues[0]);
                break;
            case 4:
                effectActor.setPositionXYZ(newValues[0], newValues[1], targetVector.z);
                break;
            case 5:
                effectActor.setPositionXYZ(newValues[0], targetVector.y, newValues[1]);
                break;
            case 6:
                effectActor.setPositionXYZ(targetVector.x, newValues[0], newValues[1]);
                break;
            case 7:
                // Type 7 supplies all three coordinates, so the fetched vector is not used for
                // this case.
                effectActor.setPositionXYZ(newValues[0], newValues[1], newValues[2]);
                break;
            default:
                assert false;
                break;
        }
    }
}
