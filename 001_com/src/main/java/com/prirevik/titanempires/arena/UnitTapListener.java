/*
 * Repeat-click listener on a unit button that untrains its unit by the tap count on each repeat.
 * Press and release do nothing.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.RepeatClickListener;
import com.prirevik.titanempires.ui.widgets.CountedItemButton;

class UnitTapListener extends RepeatClickListener<CountedItemButton> {
    final BarracksWindow screen;

    UnitTapListener(final BarracksWindow s, CountedItemButton c) {
        super(c);
        screen = s;
    }

    @Override
    protected boolean onRepeat(final CountedItemButton context, final int rawTaps, final int taps) {
        // The result is whether the button still has a parent, read before untraining, so it
        // reflects the button's state at the start of this repeat.
        boolean retVal = context.hasParent();
        // Untraining happens only while the button is on a stage. A button no longer on a stage
        // still returns its parent state.
        if (context.getStage() != null) {
            screen.untrain(context.getUnitType(), taps);
        }
        return retVal;
    }

    @Override
    protected void onPress(final CountedItemButton context) {

    }

    @Override
    protected void onRelease(final CountedItemButton context, int amount) {

    }
}
