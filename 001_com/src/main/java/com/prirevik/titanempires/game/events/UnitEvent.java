package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.HeroUnit;

/**
 * Event holding a hero unit, with a getter but no setter; its payload is null.
 */
public class UnitEvent extends AbstractEvent {
   private HeroUnit unit;

   public UnitEvent() {
   }

   public HeroUnit getUnit() {
      return this.unit;
   }

   @Override
   public void reset() {
      this.unit = null;
   }
}
