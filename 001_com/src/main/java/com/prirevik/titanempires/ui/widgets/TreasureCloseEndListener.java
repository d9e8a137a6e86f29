package com.prirevik.titanempires.ui.widgets;

import b.a.a_2;
import b.a.m;

/**
 * Clears busy at the end of close. active is already false, so the glow stays hidden.
 */
class TreasureCloseEndListener implements m {
    final TreasureChestWidget owner;

    TreasureCloseEndListener(TreasureChestWidget owner) {
        this.owner = owner;
    }

    @Override
    public void a(int actionId, a_2<?> event) {
        owner.busy = false;
    }
}
