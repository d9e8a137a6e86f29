package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * When fired, it marks the markers up to index as active and then takes the table off its parent.
 */
class RemoveTableCallback implements aurelienribon.tweenengine.TweenCallback {
   final int index;
   final Table table;
   final BattleScreen screen;


   RemoveTableCallback(BattleScreen screen, int index, Table table) {
      this.screen = screen;
      this.index = index;
      this.table = table;
   }

   @Override
   public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
      // Badges can land out of order (a two-star jump's second one lands half a second late,
      // BattleScreen.onTutorialStep): the stars shown only rise.
      this.screen.markerLayout.setStars(Math.max(this.index, this.screen.markerLayout.getStars()), true);
      this.table.remove();
   }
}
