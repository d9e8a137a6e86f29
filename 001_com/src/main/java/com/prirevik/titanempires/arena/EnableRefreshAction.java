/*
 * Tween callback that re-enables the refresh button once onRefreshResult's button tween has
 * finished.
 */
package com.prirevik.titanempires.arena;

class EnableRefreshAction implements aurelienribon.tweenengine.TweenCallback {
   final CrossroadsScreen screen;

   EnableRefreshAction(CrossroadsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
      this.screen.refreshButton.setDisabled(false);
   }
}
