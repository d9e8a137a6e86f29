package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.UnitType2;

/**
 * Event carrying a player and a faction; it has no payload. Reset nulls both.
 */
public class SelectionEvent extends AbstractEvent {
   private Player owner;
   private UnitType2 target;

   public SelectionEvent() {
   }

   public UnitType2 getTarget() {
      return this.target;
   }

   public void setOwner(Player owner) {
      this.owner = owner;
   }

   public void setTarget(UnitType2 target) {
      this.target = target;
   }

   @Override
   public void reset() {
      this.owner = null;
      this.target = null;
   }
}
