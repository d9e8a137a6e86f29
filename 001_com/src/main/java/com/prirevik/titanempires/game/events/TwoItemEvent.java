package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.messages.Faction;

/**
 * Entity event holding two factions. Reset clears only the factions and does not call super.reset,
 * so the entity stays set across reuse.
 */
public class TwoItemEvent extends EntityEvent<ArmyUnit> {
   private Faction first;
   private Faction second;

   public TwoItemEvent() {
   }

   @Override
   public void reset() {
      this.first = null;
      this.second = null;
   }

   public Faction getFirst() {
      return this.first;
   }

   public void setFirst(Faction first) {
      this.first = first;
   }

   public Faction getSecond() {
      return this.second;
   }

   public void setSecond(Faction second) {
      this.second = second;
   }
}
