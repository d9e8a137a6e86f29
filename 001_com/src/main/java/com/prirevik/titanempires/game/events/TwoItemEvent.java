package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.UnitType2;

/**
 * Entity event holding two factions. Reset clears the factions and, through super.reset, the
 * entity.
 */
public class TwoItemEvent extends EntityEvent<ArmyUnit> {
   private UnitType2 first;
   private UnitType2 second;

   public TwoItemEvent() {
   }

   @Override
   public void reset() {
      super.reset();
      this.first = null;
      this.second = null;
   }

   public UnitType2 getFirst() {
      return this.first;
   }

   public void setFirst(UnitType2 first) {
      this.first = first;
   }

   public UnitType2 getSecond() {
      return this.second;
   }

   public void setSecond(UnitType2 second) {
      this.second = second;
   }
}
