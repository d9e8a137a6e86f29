package com.prirevik.titanempires.game.events;

/**
 * Located entity event that adds nothing; reset simply defers to the base.
 */
public class PlainEventB extends LocatedEntityEvent {
   public PlainEventB() {
   }

   @Override
   public void reset() {
      super.reset();
   }
}
