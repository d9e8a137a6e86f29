/*
 * Plays the looping Critical effect on the owning layer whenever a speed event arrives; nothing in
 * the event itself is read.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.SpeedEvent;

/**
 * Critical hit event handler.
 */
class CriticalHitListener implements GameEventListener<SpeedEvent> {
    final UnitEffectLayer owner;
    CriticalHitListener(UnitEffectLayer owner) { this.owner = owner; }

    @Override
    public void onEvent(SpeedEvent value) {
        owner.playEffect(EffectType.Critical, true);
    }
}
