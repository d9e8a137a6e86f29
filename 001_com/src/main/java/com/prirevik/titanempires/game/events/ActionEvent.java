package com.prirevik.titanempires.game.events;

import com.prirevik.titanempires.messages.TerrainType;

/**
 * Event carrying a terrain-typed action; it has no payload.
 */
public class ActionEvent extends AbstractEvent {
   private TerrainType action;

   public ActionEvent() {
   }

   @Override
   public void reset() {
      this.action = null;
   }

   public void setAction(TerrainType action) {
      this.action = action;
   }
}
