/*
 * Pooled event holding one zone-typed action, set through setAction and cleared to null on reset;
 * its payload is null.
 */
package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.messages.ZoneType;

public class ActionEvent extends AbstractEvent {
   private ZoneType action;

   public ActionEvent() {
   }

   @Override
   public void reset() {
      this.action = null;
   }

   public void setAction(ZoneType action) {
      this.action = action;
   }
}
