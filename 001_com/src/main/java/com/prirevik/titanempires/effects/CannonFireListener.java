/*
 * Gives the effect view a recoil when a cannonball or dwarven cannonball is fired. Its offset
 * jumps back against the game's facing angle and then eases back. Both projectile kinds run
 * identical code, and any other effect type leaves the view untouched.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.MathUtils;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PositionEvent;

class CannonFireListener implements GameEventListener<PositionEvent> {
   final BaseEffect view;

   CannonFireListener(BaseEffect effect) {
      this.view = effect;
   }

   @Override
   public void onEvent(PositionEvent event) {
      float x;
      float y;
      float angle;
      float newX;
      float newY;
      // Recoil: kick back opposite to the facing direction, then return
      switch(event.getTarget().getEffectType()) {
         case CANNONBALL:
            x = this.view.context.getCamera().width * 0.2F;
            y = this.view.context.getCamera().height * 0.2F;
            // Example: a 1000 by 600 camera facing 90 degrees gives -90, the same as 270, so cos
            // is 0 and sin is -1. The offset moves 0 in x and 120 downward in y.
            angle = Facing.normalizeAngle(this.view.game.getFacingAngle() - 180.0F);
            newX = this.view.offset.x + x * MathUtils.cosDeg(angle);
            newY = this.view.offset.y + y * MathUtils.sinDeg(angle);
            // The return tween's target reads the offset before either tween runs, so the view
            // settles where it stood when the event arrived. The kick lasts 0.1 seconds and the
            // return 0.4 seconds.
            aurelienribon.tweenengine.Timeline.createSequence()
                  .push(aurelienribon.tweenengine.Tween.to(this.view.offset, 4, 0.1F).target(newX, newY).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic))
                  .push(aurelienribon.tweenengine.Tween.to(this.view.offset, 4, 0.4F).target(this.view.offset.x, this.view.offset.y).ease(aurelienribon.tweenengine.TweenEquations.easeOutQuad))
                  .start(this.view.tweenManager);
            break;
         case DWARVEN_CANNONBALL:
            x = this.view.context.getCamera().width * 0.2F;
            y = this.view.context.getCamera().height * 0.2F;
            angle = Facing.normalizeAngle(this.view.game.getFacingAngle() - 180.0F);
            newX = this.view.offset.x + x * MathUtils.cosDeg(angle);
            newY = this.view.offset.y + y * MathUtils.sinDeg(angle);
            aurelienribon.tweenengine.Timeline.createSequence()
                  .push(aurelienribon.tweenengine.Tween.to(this.view.offset, 4, 0.1F).target(newX, newY).ease(aurelienribon.tweenengine.TweenEquations.easeOutCubic))
                  .push(aurelienribon.tweenengine.Tween.to(this.view.offset, 4, 0.4F).target(this.view.offset.x, this.view.offset.y).ease(aurelienribon.tweenengine.TweenEquations.easeOutQuad))
                  .start(this.view.tweenManager);
      }

   }
}
