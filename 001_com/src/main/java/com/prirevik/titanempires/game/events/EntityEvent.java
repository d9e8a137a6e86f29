/*
 * Generic base for pooled events about one entity, typed by each subclass; that entity is the
 * payload.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.GameEntity;

public class EntityEvent<EntityType extends GameEntity> extends PooledEvent {
   protected EntityType entity;

   public EntityEvent() {
   }

   public EntityEvent(EntityType entity) {
      // Goes through the setter, so a subclass that overrides setEntity also sees values passed to
      // the constructor.
      this.setEntity(entity);
   }

   public EntityType getEntity() {
      return this.entity;
   }

   public void setEntity(EntityType entity) {
      this.entity = entity;
   }

   @Override
   public Object getPayload() {
      return this.entity;
   }

   @Override
   public void reset() {
      this.entity = null;
   }
}
