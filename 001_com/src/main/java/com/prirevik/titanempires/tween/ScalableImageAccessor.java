/*
 * Tweens a MeasuredTable's layout and look: type 1 is minimum width, 2 is alpha, 3 is scale and 4
 * is minimum height. Sizes are read with getMinWidth and getMinHeight but written with
 * setMinimumWidth and setMinimumHeight. Each pair must refer to the same size, so that a tween
 * starts from the value it will then drive.
 */
package com.prirevik.titanempires.tween;

import com.prirevik.titanempires.ui.widgets.MeasuredTable;

public class ScalableImageAccessor implements aurelienribon.tweenengine.TweenAccessor<MeasuredTable> {

    @Override // TweenAccessor
    public int getValues(MeasuredTable target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getMinWidth();
                return 1;
            case 2:
                returnValues[0] = target.getColor().a;
                return 1;
            case 3:
                // Type 3 reads only scaleX, while setScale in setValues writes the value to both
                // axes.
                returnValues[0] = target.getScaleX();
                return 1;
            case 4:
                returnValues[0] = target.getMinHeight();
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(MeasuredTable target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                target.setMinimumWidth(newValues[0]);
                return;
            case 2:
                // Alpha is assigned on the Color object getColor returns, so the table's colour
                // changes in place without a setColor call.
                target.getColor().a = newValues[0];
                return;
            case 3:
                target.setScale(newValues[0]);
                return;
            case 4:
                target.setMinimumHeight(newValues[0]);
                return;
            default:
                assert false;
                return;
        }
    }
}
