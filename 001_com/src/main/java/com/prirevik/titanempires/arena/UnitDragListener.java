/*
 * Repeat-click listener on a trainable unit button. Each repeat asks the barracks window to train
 * that unit, passing whether any raw taps occurred and the tap count, and returns the window's
 * result. Press and release do nothing.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.RepeatClickListener;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;

class UnitDragListener extends RepeatClickListener<CountedItemButton> {
    final BarracksWindow screen;

    UnitDragListener(final BarracksWindow s, CountedItemButton c) {
        super(c);
        screen = s;
    }

    @Override
    protected boolean onRepeat(final CountedItemButton context, final int rawTaps, final int taps) {
        return screen.tryTrain(context.getUnitType(), rawTaps > 0, taps);
    }

    @Override
    protected void onPress(final CountedItemButton context) {

    }

    @Override
    protected void onRelease(final CountedItemButton context, int amount) {

    }
}
