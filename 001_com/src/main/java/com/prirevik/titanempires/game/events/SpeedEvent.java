package com.prirevik.titanempires.game.events;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * Pair event with a speed and a direction; its payload is the target because the constructor
 * passes false.
 */
public class SpeedEvent extends AbstractPairEvent<GameEntity, GameEntity> {
   private float speed;
   private Vector3 direction;

   public SpeedEvent() {
      super(false);
   }

   @Override
   public void reset() {
      // Clears the attacker and target through the base, then sets the speed to 0 and drops the
      // direction.
      super.reset();
      this.speed = 0.0F;
      this.direction = null;
   }

   public float getSpeed() {
      return this.speed;
   }

   public void setSpeed(float speed) {
      this.speed = speed;
   }
}
