/*
 * Entity event with a float scale; reset sets the scale to 0, not 1, after clearing the entity.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;

public class ScaledEvent extends EntityEvent<GameEntity> {
   private float scale;

   public ScaledEvent() {
   }

   public float getScale() {
      return this.scale;
   }

   public void setScale(float scale) {
      this.scale = scale;
   }

   @Override
   public void reset() {
      super.reset();
      this.scale = 0.0F;
   }
}
