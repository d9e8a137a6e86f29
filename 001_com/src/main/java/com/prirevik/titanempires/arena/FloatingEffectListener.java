package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.MovementEvent;
import com.prirevik.titanempires.effects.ParticleEffectActor;

/**
 * Creates a particle effect for each movement event and, when both a duration and an origin are
 * given, moves it toward the origin.
 */
class FloatingEffectListener implements GameEventListener<MovementEvent> {
   final BattleScreen screen;


   FloatingEffectListener(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(MovementEvent e) {
      ParticleEffectActor effect = this.screen.worldRenderer.playEffect(e.getRoute(), e.getDestination(), null, e.getTimestamp(), false);
      // The event's speed is used as the effect's scale; walls set it to 0.65.
      if(effect != null) effect.setScale(e.getSpeed());
      // A timestamp of 0 or a null destination leaves the effect where it was created. For a
      // timestamp of 1500 the tween runs for 1.5 seconds.
      if(effect != null && e.getTimestamp() > 0L && e.getDestination() != null) {
         // Tween the effect toward the destination over the event's duration (given in milliseconds)
         aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(effect, 7, e.getTimestamp() / 1000.0F).target(e.getDestination().x, e.getDestination().y, e.getDestination().z).ease(aurelienribon.tweenengine.TweenEquations.easeNone)).start(this.screen.disposables);
      }
   }
}
