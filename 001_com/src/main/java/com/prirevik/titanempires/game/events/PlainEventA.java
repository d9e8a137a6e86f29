package com.prirevik.titanempires.game.events;

/**
 * Located entity event that adds nothing; reset simply defers to the base.
 */
public class PlainEventA extends LocatedEntityEvent {
   public PlainEventA() {
   }

   @Override
   public void reset() {
      super.reset();
   }
}
