package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.MarkerEventB;

/**
 * Pauses the screen only if the battle has started; otherwise the event has no effect.
 */
class ResumeCheckListener implements GameEventListener<MarkerEventB> {
   final BattleScreen screen;


   ResumeCheckListener(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(MarkerEventB e) {
      if(this.screen.battle.hasStarted()) {
         this.screen.resumeBattle();
      }

   }
}
