package com.prirevik.titanempires.ui.widgets;

import b.a.a_2;
import b.a.m;

/**
 * Delayed step of TreasureChestWidget.open(): shows chest and ray frame index together.
 */
class TreasureOpenStepListener implements m {
    final TreasureChestWidget owner;
    final int index;

    TreasureOpenStepListener(TreasureChestWidget owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void a(int actionId, a_2<?> event) {
        owner.showFrame(owner.chestLayer, index);
        owner.showFrame(owner.rayLayer, index);
    }
}
