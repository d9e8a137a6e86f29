package com.prirevik.titanempires.arena;

/**
 * Final step of the entrance sequence; it switches screens.
 */
class LeaveScreenAction implements b.a.m {
   final CrossroadsScreen screen;

   LeaveScreenAction(CrossroadsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void a(int type, b.a.a_2<?> source) {
      this.screen.leave();
   }
}
