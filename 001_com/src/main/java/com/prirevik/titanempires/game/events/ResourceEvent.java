/*
 * Entity event on a Building that also carries a Skill value; reset clears both, the building
 * through the base.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.messages.Skill;

public class ResourceEvent extends EntityEvent<Building> {
   private Skill resource;

   public ResourceEvent() {
   }

   public void setResource(Skill resource) {
      this.resource = resource;
   }

   @Override
   public void reset() {
      super.reset();
      this.resource = null;
   }

   public Skill getResource() {
      return this.resource;
   }
}
