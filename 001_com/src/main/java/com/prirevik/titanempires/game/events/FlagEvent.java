/*
 * Event carrying an enabled flag and a resource type, both fixed by the constructor because there
 * are no setters; its payload is null.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.messages.ResourceType;

public class FlagEvent extends AbstractEvent {
   private boolean enabled;
   private ResourceType data;

   public FlagEvent(boolean enabled, ResourceType data) {
      this.enabled = enabled;
      this.data = data;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public ResourceType getData() {
      return this.data;
   }

   @Override
   public void reset() {
      this.enabled = false;
   }
}
