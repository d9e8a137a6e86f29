package com.prirevik.titanempires.ui.widgets;

import b.a.a_2;
import b.a.m;

/**
 * Ends the open animation by clearing busy, so act() can show the glow.
 */
class TreasureOpenEndListener implements m {
    final TreasureChestWidget owner;

    TreasureOpenEndListener(TreasureChestWidget owner) {
        this.owner = owner;
    }

    @Override
    public void a(int actionId, a_2<?> event) {
        owner.busy = false;
    }
}
