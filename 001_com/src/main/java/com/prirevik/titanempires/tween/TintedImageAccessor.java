/*
 * Tweens an OffsetTable's vertical offset (type 1, through getYOffset and setYOffset) and its
 * alpha (type 2), one value per type.
 */
package com.prirevik.titanempires.tween;

import com.prirevik.titanempires.ui.widgets.OffsetTable;

public class TintedImageAccessor implements aurelienribon.tweenengine.TweenAccessor<OffsetTable> {

    @Override // TweenAccessor
    public int getValues(OffsetTable target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case 1:
                returnValues[0] = target.getYOffset();
                return 1;
            case 2:
                // Alpha is read straight from the a field of the table's colour.
                returnValues[0] = target.getColor().a;
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override // TweenAccessor
    public void setValues(OffsetTable target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case 1:
                target.setYOffset(newValues[0]);
                return;
            case 2:
                // Only alpha changes: r, g and b are read back from getColor and passed to
                // setColor unchanged.
                target.setColor(target.getColor().r, target.getColor().g, target.getColor().b, newValues[0]);
                return;
            default:
                assert false;
                return;
        }
    }
}
