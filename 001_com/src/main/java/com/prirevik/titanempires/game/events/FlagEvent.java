package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.messages.EventType;

/**
 * Event with a flag and a data value set only by the constructor. Reset clears the flag but keeps
 * data.
 */
public class FlagEvent extends AbstractEvent {
   private boolean enabled;
   private EventType data;

   public FlagEvent(boolean enabled, EventType data) {
      this.enabled = enabled;
      this.data = data;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public EventType getData() {
      return this.data;
   }

   @Override
   public void reset() {
      this.enabled = false;
   }
}
