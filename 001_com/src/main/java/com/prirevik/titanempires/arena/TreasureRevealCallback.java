/*
 * Tween callback that plays the card-reveal sound through the panel's sound manager; animateReveal
 * schedules it once per card.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;

class TreasureRevealCallback implements aurelienribon.tweenengine.TweenCallback {
    final TreasureCardsPanel panel;

    TreasureRevealCallback(TreasureCardsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
        this.panel.sound.playSound(SoundEffect.CARD_REVEAL);
    }
}
