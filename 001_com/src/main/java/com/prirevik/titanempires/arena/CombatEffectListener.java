package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.equations.Quad;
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
        ParticleEffectActor effect = this.screen.worldRenderer.playEffect(event.getRoute(), event.getDestination(), null, event.getTimestamp(), false);
        // Runs before the null check below, so effect is checked here as well.
        if (effect != null) effect.setScale(event.getSpeed());
        // move the effect to the event location over the event's duration
        if (effect != null && event.getTimestamp() > 0L && event.getDestination() != null) {
            // The timestamp is used as a duration in milliseconds, e.g. 1500 gives a 1.5 second
            // tween.
            Timeline.createSequence().push(Tween.to(effect, 7, event.getTimestamp() / 1000.0F).target(event.getDestination().x, event.getDestination().y, event.getDestination().z).ease(Quad.INOUT)).start(this.screen.disposables);
        }

    }
}
