/*
 * Pooled event pairing a game entity with an integer count, where the entity is the payload. It
 * extends PooledEvent directly rather than EntityEvent, so it keeps its own entity field.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;

public class EntityCountEvent extends PooledEvent {
   private GameEntity entity;
   private int count;

   public EntityCountEvent() {
   }

   @Override
   public void reset() {
      this.entity = null;
      // The count goes back to 0 so a reused instance starts from zero.
      this.count = 0;
   }

   @Override
   public Object getPayload() {
      return this.entity;
   }

   public void setEntity(GameEntity entity) {
      this.entity = entity;
   }

   public GameEntity getEntity() {
      return this.entity;
   }

   public void setCount(int count) {
      this.count = count;
   }

   public int getCount() {
      return this.count;
   }
}
