/*
 * Located entity event for movement that adds a route effect type, a timestamp and a speed to the
 * inherited location and subject.
 */
package com.prirevik.titanempires.game.events;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.effects.EffectType;
import com.prirevik.titanempires.util.ScratchPools;

/**
 * Movement event that owns its destination vector. The vector comes from ScratchPools and goes back
 * there on reset; speed defaults to 1.
 */
public class MovementEvent extends LocatedEntityEvent {
   private EffectType route;
   private long timestamp;
   private Vector3 destination;
   /**
    * Set back to 1 on reset, the same as the initial value, so a reused instance starts with the
    * same speed as a new one.
    */
   private float speed = 1.0F;

   public MovementEvent() {
   }

   @Override
   public void reset() {
      super.reset();
      this.route = null;
      this.timestamp = 0L;
      // Frees the vector only if one was obtained; setting the field to null afterwards keeps a
      // second reset from freeing it twice.
      if (this.destination != null) {
         ScratchPools.freeVector3(this.destination);
      }

      this.destination = null;
      this.speed = 1.0F;
   }

   public EffectType getRoute() {
      return this.route;
   }

   public void setRoute(EffectType route) {
      this.route = route;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   /**
    * Returns the owned pooled vector, which is freed on reset, so callers should not keep it past
    * that point.
    */
   public Vector3 getDestination() {
      return this.destination;
   }

   public void setDestination(Vector3 vector) {
      // Obtains a pooled vector only on first use and reuses it after that; the argument's
      // components are copied, so the caller keeps its own vector.
      if (this.destination == null) {
         this.destination = ScratchPools.obtainVector3();
      }

      this.destination.set(vector);
   }

   public float getSpeed() {
      return this.speed;
   }

   public void setSpeed(float speed) {
      this.speed = speed;
   }
}
