/*
 * Located entity event that also carries a Buff; reset clears it after the base has cleared the
 * entity, location and subject.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.buff.Buff;

public class BuildingEvent extends LocatedEntityEvent {
   private Buff building;

   public BuildingEvent() {
   }

   @Override
   public void reset() {
      super.reset();
      this.building = null;
   }

   public void setBuilding(Buff building) {
      this.building = building;
   }

   public Buff getBuilding() {
      return this.building;
   }
}
