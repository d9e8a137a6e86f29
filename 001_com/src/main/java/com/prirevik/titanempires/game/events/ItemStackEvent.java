/*
 * Event about an army unit with a unit kind, a count and a flag, all supplied at construction; the
 * unit is the payload through EntityEvent.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.UnitKind;

public class ItemStackEvent extends EntityEvent<ArmyUnit> {
   private UnitKind item;
   private int count;
   private boolean flag;

   public ItemStackEvent(ArmyUnit unit, UnitKind item, int count, boolean flag) {
      // Passes the unit to EntityEvent's constructor, which stores it through setEntity.
      super(unit);
      this.item = item;
      this.count = count;
      this.flag = flag;
   }

   public UnitKind getItem() {
      return this.item;
   }

   public int getCount() {
      return this.count;
   }

   @Override
   public void reset() {
      // Clears the unit through the base, then the kind, count and flag; with no setters for
      // these, they cannot be filled again afterwards.
      super.reset();
      this.item = null;
      this.count = 0;
      this.flag = false;
   }

   public boolean isFlag() {
      return this.flag;
   }
}
