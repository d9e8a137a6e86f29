package com.prirevik.titanempires.arena;

/**
 * Removes the loading orbs from the selected card at the start of the exit zoom.
 */
class ResetCardsAction implements b.a.m {
   final CrossroadsScreen screen;

   ResetCardsAction(CrossroadsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void a(int type, b.a.a_2<?> source) {
      this.screen.cardTray.unflipCard();
   }
}
