package com.prirevik.titanempires.arena;

/**
 * Re-enables refresh only once the fade-in sequence has finished.
 */
class EnableRefreshAction implements b.a.m {
   final CrossroadsScreen screen;

   EnableRefreshAction(CrossroadsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void a(int type, b.a.a_2<?> source) {
      this.screen.refreshButton.setDisabled(false);
   }
}
