/*
 * Tween callback that runs first in the entrance sequence and makes the card tray remove the
 * loading orbs from the selected card.
 */
package com.prirevik.titanempires.arena;

class ResetCardsAction implements aurelienribon.tweenengine.TweenCallback {
   final CrossroadsScreen screen;

   ResetCardsAction(CrossroadsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
      this.screen.cardTray.unflipCard();
   }
}
