/*
 * Animates a scene2d ScrollPane's scroll offsets: type 1 is x, type 2 is y, and type 3 is both,
 * ordered x then y. Each step goes through setScrollX and setScrollY, so the interpolated offsets
 * replace the current scroll position on every update.
 */
package com.prirevik.titanempires.tween;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class ScrollPaneAccessor implements aurelienribon.tweenengine.TweenAccessor<ScrollPane> {

    @Override // TweenAccessor
    public int getValues(ScrollPane target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getScrollX();
                return 1;
            case 2:
                returnValues[0] = target.getScrollY();
                return 1;
            // Type 3 puts x in slot 0 and y in slot 1, the order setValues case 3 expects.
            case 3:
                returnValues[0] = target.getScrollX();
                returnValues[1] = target.getScrollY();
                return 2;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(ScrollPane target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                target.setScrollX(newValues[0]);
                break;
            case 2:
                target.setScrollY(newValues[0]);
                break;
            case 3:
                // x is set before y, reading the values in the order getValues case 3 wrote them.
                target.setScrollX(newValues[0]);
                target.setScrollY(newValues[1]);
                break;
            default:
                assert false;
                break;
        }
    }
}
