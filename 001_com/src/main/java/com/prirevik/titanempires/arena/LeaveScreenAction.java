/*
 * Tween callback at the end of CrossroadsScreen's entrance sequence; it calls leave to switch to
 * the pending RaidAttackScreen.
 */
package com.prirevik.titanempires.arena;

class LeaveScreenAction implements aurelienribon.tweenengine.TweenCallback {
   final CrossroadsScreen screen;

   LeaveScreenAction(CrossroadsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
      this.screen.leave();
   }
}
