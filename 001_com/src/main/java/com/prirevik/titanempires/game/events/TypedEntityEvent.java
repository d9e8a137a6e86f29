package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.ResourceSource;

/**
 * Pooled event holding a resource source and an EventKind tag, both fixed by the constructor, with
 * the source as the payload. reset nulls both, and there are no setters to fill them again.
 */
public class TypedEntityEvent extends PooledEvent {
   protected ResourceSource entity;
   protected EventKind kind;

   public TypedEntityEvent(ResourceSource entity, EventKind kind) {
      this.entity = entity;
      this.kind = kind;
   }

   public ResourceSource getEntity() {
      return this.entity;
   }

   @Override
   public Object getPayload() {
      return this.entity;
   }

   public EventKind getKind() {
      return this.kind;
   }

   @Override
   public void reset() {
      this.entity = null;
      this.kind = null;
   }
}
