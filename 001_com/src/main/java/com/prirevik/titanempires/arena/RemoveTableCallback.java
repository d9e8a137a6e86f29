package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * When fired, it marks the marker at index as active and then takes the table off its parent.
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
      this.screen.markerLayout.setStars(this.index, true);
      this.table.remove();
   }
}
