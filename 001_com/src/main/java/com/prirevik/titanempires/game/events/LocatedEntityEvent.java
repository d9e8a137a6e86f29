/*
 * Entity event that adds a position vector and a second entity, the subject; the primary entity
 * stays the payload.
 */
package com.prirevik.titanempires.game.events;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.game.entity.GameEntity;

public class LocatedEntityEvent extends EntityEvent<GameEntity> {
   private Vector3 location;
   private GameEntity subject;

   public LocatedEntityEvent() {
   }

   public Vector3 getLocation() {
      return this.location;
   }

   public GameEntity getSubject() {
      return this.subject;
   }

   public void setLocation(Vector3 location) {
      // Stores the given reference, so later changes to the caller's vector show through this
      // event.
      this.location = location;
   }

   public void setSubject(GameEntity subject) {
      this.subject = subject;
   }

   @Override
   public void reset() {
      // Clears the entity through the base before dropping the location and the subject.
      super.reset();
      this.location = null;
      this.subject = null;
   }
}
