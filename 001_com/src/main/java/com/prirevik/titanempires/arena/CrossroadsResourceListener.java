/*
 * Listener registered by CrossroadsScreen's constructor. A pair event whose source is RESOURCE
 * makes the screen refresh its resource bar with animation, and any other source is ignored.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;

class CrossroadsResourceListener implements GameEventListener<PairEvent> {
   final CrossroadsScreen screen;

   CrossroadsResourceListener(CrossroadsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(PairEvent event) {
      switch(event.getSource()) {
      case RESOURCE:
         this.screen.updateCosts(true);
      default:
      }
   }
}
