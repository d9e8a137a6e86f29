package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.MarkerEventA;

/**
 * Pauses the battle and then sets frozen; this order leaves frozen true after pauseBattle has run.
 */
class BattleStartListener implements GameEventListener<MarkerEventA> {
   final BattleScreen screen;


   BattleStartListener(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(MarkerEventA e) {
      this.screen.pauseBattle();
      this.screen.frozen = true;
   }
}
