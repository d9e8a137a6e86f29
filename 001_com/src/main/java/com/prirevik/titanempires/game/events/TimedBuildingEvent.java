/*
 * Located entity event carrying a Buff, a long time value and a flag; the base entity stays the
 * payload.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.buff.Buff;

public class TimedBuildingEvent extends LocatedEntityEvent {
   private Buff building;
   private long time;
   /**
    * Package-private, so code in this package can read or write it directly as well as through the
    * accessors.
    */
   boolean flag = false;

   public TimedBuildingEvent() {
   }

   @Override
   public void reset() {
      // Clears the entity, location and subject through the base before its own fields.
      super.reset();
      this.building = null;
      this.time = 0L;
      this.flag = false;
   }

   public void setBuilding(Buff building) {
      this.building = building;
   }

   public Buff getBuilding() {
      return this.building;
   }

   public void setTime(long time) {
      this.time = time;
   }

   public void setFlag(boolean flag) {
      this.flag = flag;
   }

   public boolean isFlag() {
      return this.flag;
   }
}
