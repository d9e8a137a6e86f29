package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.MarkerEventA;

/**
 * Resumes the screen and then sets frozen; this order leaves frozen true after resume2 has run.
 */
class BattleStartListener implements GameEventListener<MarkerEventA> {
   final BattleScreen screen;


   BattleStartListener(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(MarkerEventA e) {
      this.screen.resume2();
      this.screen.frozen = true;
   }
}
