package com.prirevik.titanempires.arena;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;
import com.prirevik.titanempires.effects.ParticleEffectActor;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.MovementEvent;

/**
 * Plays an effect on the war map at the event's destination, scaled by the event's speed, and
 * moves it to the event's location over the event's duration in milliseconds.
 */
class EffectEventHandler implements GameEventListener<MovementEvent> {
    final WarMapScreen screen;

    EffectEventHandler(WarMapScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(MovementEvent event) {
        if (this.screen.warRenderer == null) {
            return;
        }
        ParticleEffectActor effect = this.screen.warRenderer.playEffect(event.getRoute(), event.getDestination(), null, event.getTimestamp(), false);
        if (effect != null) {
            effect.setScale(event.getSpeed());
        }
        if (effect != null && event.getTimestamp() > 0L && event.getLocation() != null) {
            Timeline.createSequence().push(Tween.to(effect, 7, event.getTimestamp() / 1000.0F).target(event.getLocation().x, event.getLocation().y, event.getLocation().z).ease(Quad.INOUT)).start(this.screen.disposables);
        }
    }
}
