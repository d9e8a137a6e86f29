package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;

/**
 * Tween callback that plays the card reveal sound each time it fires.
 */
class TreasureRevealCallback implements b.a.m {
    final TreasureCardsPanel panel;

    TreasureRevealCallback(TreasureCardsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void a(int type, b.a.a_2<?> source) {
        this.panel.sound.playSound(SoundEffect.CARD_REVEAL);
    }
}
