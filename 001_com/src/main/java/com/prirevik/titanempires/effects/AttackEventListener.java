/*
 * Turns each timed-item event into an effect on the owning layer. The event's item is played by
 * playEffectForDuration for exactly the event's time.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.TimedItemEvent;

/**
 * Plays the event's effect for the event's duration.
 */
class AttackEventListener implements GameEventListener<TimedItemEvent> {
    final UnitEffectLayer owner;
    AttackEventListener(UnitEffectLayer owner) { this.owner = owner; }

    @Override
    public void onEvent(TimedItemEvent value) {
        owner.playEffectForDuration(value.getItem(), value.getTime());
    }
}
