/*
 * Entity event that adds an effect entity target and a position vector; the base entity remains
 * the payload.
 */
package com.prirevik.titanempires.game.events;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.entity.GameEntity;

public class PositionEvent extends EntityEvent<GameEntity> {
   private EffectEntity target;
   private Vector3 position;

   public PositionEvent() {
   }

   public EffectEntity getTarget() {
      return this.target;
   }

   public void setTarget(EffectEntity target) {
      this.target = target;
   }

   public Vector3 getPosition() {
      return this.position;
   }

   public void setPosition(Vector3 position) {
      // Keeps the caller's vector by reference; unlike MovementEvent it does not copy into a
      // pooled vector, and reset simply drops the reference.
      this.position = position;
   }

   @Override
   public void reset() {
      super.reset();
      this.target = null;
      this.position = null;
   }
}
