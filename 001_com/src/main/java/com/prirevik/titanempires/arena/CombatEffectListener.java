package com.prirevik.titanempires.arena;

import com.prirevik.animation.core.ActionBuilder;
import com.prirevik.animation.core.ActionGroup;
import com.prirevik.animation.core.Easing;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.MovementEvent;
import com.prirevik.titanempires.effects.ParticleEffectActor;

/**
 * Spawns a particle effect for a movement event and tweens it to the event location.
 */
class CombatEffectListener implements GameEventListener<MovementEvent> {
    final CityScreen screen;

    CombatEffectListener(CityScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(MovementEvent event) {
        ParticleEffectActor effect = this.screen.worldRenderer.createEffect(event.getRoute(), event.getDestination(), null, event.getTimestamp(), false);
        // Runs before the null check below, so effect must be non-null here.
        effect.setEffectScale(event.getScale());
        // move the effect to the event location over the event's duration
        if (effect != null && event.getTimestamp() > 0L && event.getLocation() != null) {
            // The timestamp is used as a duration in milliseconds, e.g. 1500 gives a 1.5 second
            // tween.
            ActionGroup.createSequence().push(ActionBuilder.to(effect, 7, event.getTimestamp() / 1000.0F).target(event.getLocation().x, event.getLocation().y, event.getLocation().z).ease(Easing.DEFAULT)).start(this.screen.tweenManager);
        }

    }
}
