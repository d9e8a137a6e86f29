package com.prirevik.titanempires.arena;

/**
 * When fired, it shows the star badge of tier 3; the type and the event are ignored.
 */
class DelayedResetCallback implements aurelienribon.tweenengine.TweenCallback {
   final BattleScreen screen;


   DelayedResetCallback(BattleScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
      this.screen.showUpgradeBadge(3);
   }
}
