/*
 * Records a hit on an active layer by stamping the current time into lastHitTime and refreshing
 * the health bar, which opens the five-second recent-hit window for showing the bar.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ScaledEvent;

/**
 * Damage timestamping event handler.
 */
class DamageTimestampListener implements GameEventListener<ScaledEvent> {
    final UnitEffectLayer owner;
    DamageTimestampListener(UnitEffectLayer owner) { this.owner = owner; }

    @Override
    public void onEvent(ScaledEvent value) {
        if (owner.active) {
            owner.lastHitTime = System.currentTimeMillis();
            owner.updateHealthBar();
        }
    }
}
