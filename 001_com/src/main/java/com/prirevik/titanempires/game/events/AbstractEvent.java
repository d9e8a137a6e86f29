/*
 * Base for pooled events that carry no payload, since getPayload always returns null.
 */
package com.prirevik.titanempires.game.events;

public abstract class AbstractEvent extends PooledEvent {
   @Override
   public Object getPayload() {
      return null;
   }
}
