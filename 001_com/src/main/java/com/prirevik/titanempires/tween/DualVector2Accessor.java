/*
 * Tweens the two vectors a DualVectorHolder exposes, one axis per type: 1 and 2 are current x and
 * y, 3 and 4 are end x and y. setValues edits the vector a getter returns and then passes the
 * result back through the holder's setter. The change therefore goes through setCurrent or setEnd
 * whether or not the getter returns the holder's own instance.
 */
package com.prirevik.titanempires.tween;

import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.effects.DualVectorHolder;

public class DualVector2Accessor implements aurelienribon.tweenengine.TweenAccessor<DualVectorHolder> {

    @Override // TweenAccessor
    public int getValues(DualVectorHolder holder, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = holder.getCurrent().x;
                return 1;
            case 2:
                returnValues[0] = holder.getCurrent().y;
                return 1;
            case 3:
                returnValues[0] = holder.getEnd().x;
                return 1;
            case 4:
                returnValues[0] = holder.getEnd().y;
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(DualVectorHolder holder, int tweenType, float[] newValues) {
        // Both vectors are fetched before the switch, although each case uses only one of them.
        Vector2 current = holder.getCurrent();
        Vector2 end = holder.getEnd();
        switch (tweenType) {
            case 1:
                current.x = newValues[0];
                // The current vector is passed back whole, while end is passed as two separate
                // floats to setEnd.
                holder.setCurrent(current);
                break;
            case 2:
                current.y = newValues[0];
                holder.setCurrent(current);
                break;
            case 3:
                end.x = newValues[0];
                holder.setEnd(end.x, end.y);
                break;
            case 4:
                // The untouched end.x is passed back with the new y. For example, end (3,4) with
                // value 9 calls setEnd(3, 9).
                end.y = newValues[0];
                holder.setEnd(end.x, end.y);
                break;
            default:
                assert false;
                break;
        }
    }
}
