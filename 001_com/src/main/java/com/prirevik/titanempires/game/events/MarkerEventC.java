package com.prirevik.titanempires.game.events;

/**
 * Pooled event with no data: reset does nothing and the payload is null.
 */
public class MarkerEventC extends PooledEvent {
   public MarkerEventC() {
   }

   @Override
   public void reset() {
   }

   @Override
   public Object getPayload() {
      return null;
   }
}
