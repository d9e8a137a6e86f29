package com.prirevik.titanempires.arena;

/**
 * When fired, it starts waves with the argument 3; the type and the event are ignored.
 */
class DelayedResetCallback implements b.a.m {
   final BattleScreen screen;


   DelayedResetCallback(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public void a(int type, b.a.a_2<?> event) {
      this.screen.startWaves(3);
   }
}
