package com.prirevik.titanempires.arena;

/**
 * Tween callback that shows every card on the chest view at once.
 */
class ReleaseTreasureCallback implements b.a.m {
    final TreasureScreen screen;

    ReleaseTreasureCallback(TreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
        this.screen.chestView.revealAll();
    }
}
