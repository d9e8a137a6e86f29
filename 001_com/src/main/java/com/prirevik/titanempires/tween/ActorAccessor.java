/*
 * Maps integer tween types to scene2d Actor properties so the tween engine can read a start value,
 * interpolate it and write each step back. getValues fills returnValues with the current value or
 * values and returns how many it wrote. setValues receives the same number of interpolated floats
 * in the same order. Both switches must keep the same type numbers and the same value order, or a
 * tween would read one property and write another.
 */
package com.prirevik.titanempires.tween;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor implements aurelienribon.tweenengine.TweenAccessor<Actor> {

    @Override // TweenAccessor
    public int getValues(Actor actor, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = actor.getRotation();
                return 1;
            case 2:
                returnValues[0] = actor.getScaleX();
                return 1;
            case 3:
                returnValues[0] = actor.getColor().a;
                return 1;
            case 4:
                returnValues[0] = actor.getX();
                return 1;
            case 5:
                returnValues[0] = actor.getY();
                return 1;
            case 6:
                returnValues[0] = actor.getScaleY();
                return 1;
            // Type 7 writes four floats in r, g, b, a order, so the returnValues array must have
            // room for at least four.
            case 7:
                returnValues[0] = actor.getColor().r;
                returnValues[1] = actor.getColor().g;
                returnValues[2] = actor.getColor().b;
                returnValues[3] = actor.getColor().a;
                return 4;
            case 8:
                returnValues[0] = actor.getX();
                returnValues[1] = actor.getY();
                return 2;
            case 9:
                returnValues[0] = actor.getScaleX();
                return 1;
            // An unknown type throws AssertionError when assertions are enabled; when they are
            // disabled it returns -1 and writes nothing.
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(Actor actor, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                actor.setRotation(newValues[0]);
                break;
            // Type 2 reads only scaleX but writes through setScale, which sets both axes. For
            // example, with scaleX 1 and scaleY 2, a step to 1.5 leaves both at 1.5.
            case 2:
                actor.setScale(newValues[0]);
                break;
            // Only alpha is replaced; r, g and b are read back from the actor's current colour and
            // passed through unchanged.
            case 3:
                actor.setColor(actor.getColor().r, actor.getColor().g, actor.getColor().b, newValues[0]);
                break;
            case 4:
                actor.setX(newValues[0]);
                break;
            case 5:
                actor.setY(newValues[0]);
                break;
            case 6:
                actor.setScaleY(newValues[0]);
                break;
            case 7:
                actor.setColor(newValues[0], newValues[1], newValues[2], newValues[3]);
                break;
            case 8:
                actor.setX(newValues[0]);
                actor.setY(newValues[1]);
                break;
            // Type 9 writes only scaleX and leaves scaleY as it was, unlike type 2.
            case 9:
                actor.setScaleX(newValues[0]);
                break;
            default:
                assert false;
                break;
        }
    }
}
