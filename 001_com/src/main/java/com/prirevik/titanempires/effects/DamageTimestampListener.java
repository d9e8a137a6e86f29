package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.EventListener2;
import com.prirevik.titanempires.game.events.ScaledEvent;

/**
 * Damage timestamping event handler.
 */
class DamageTimestampListener implements EventListener2<ScaledEvent> {
    final UnitEffectLayer owner;
    DamageTimestampListener(UnitEffectLayer owner) { this.owner = owner; }

    @Override
    public void onEvent(ScaledEvent value) {
        // Inactive layers ignore hits, so lastHitTime reflects only hits taken while active.
        if (owner.active) {
            owner.lastHitTime = System.currentTimeMillis();
            owner.updateHealthBar();
        }
    }
}
