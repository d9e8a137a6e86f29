/*
 * Event pairing a player owner with a unit kind target; its payload is null and only the target
 * can be read back.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.UnitKind;

public class SelectionEvent extends AbstractEvent {
   private Player owner;
   private UnitKind target;

   public SelectionEvent() {
   }

   public UnitKind getTarget() {
      return this.target;
   }

   public void setOwner(Player owner) {
      this.owner = owner;
   }

   public void setTarget(UnitKind target) {
      this.target = target;
   }

   @Override
   public void reset() {
      // Clears both references so a reused instance starts with no owner and no target.
      this.owner = null;
      this.target = null;
   }
}
