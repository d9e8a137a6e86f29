package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.BuyTreasureType;

/**
 * Tween callback that shows the purchased treasure for the stored type.
 */
class ShowTreasureCallback implements b.a.m {
    final TreasureScreen screen;
    final BuyTreasureType type;

    ShowTreasureCallback(TreasureScreen screen, BuyTreasureType type) {
        this.screen = screen;
        this.type = type;
    }

    @Override
    public void a(int eventType, b.a.a_2<?> source) {
        this.screen.showTreasure(this.type);
    }
}
