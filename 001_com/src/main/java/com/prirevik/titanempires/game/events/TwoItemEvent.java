/*
 * Event about an army unit carrying two unit kinds, first and second, each set and read on its
 * own; the unit is the payload inherited from EntityEvent.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.UnitKind;

/**
 * Entity event holding two factions. Reset clears the factions and, through super.reset, the
 * entity.
 */
public class TwoItemEvent extends EntityEvent<ArmyUnit> {
   /**
    * Either kind stays null if its setter is never called, which is also the state after reset.
    */
   private UnitKind first;
   private UnitKind second;

   public TwoItemEvent() {
   }

   @Override
   public void reset() {
      super.reset();
      this.first = null;
      this.second = null;
   }

   public UnitKind getFirst() {
      return this.first;
   }

   public void setFirst(UnitKind first) {
      this.first = first;
   }

   public UnitKind getSecond() {
      return this.second;
   }

   public void setSecond(UnitKind second) {
      this.second = second;
   }
}
