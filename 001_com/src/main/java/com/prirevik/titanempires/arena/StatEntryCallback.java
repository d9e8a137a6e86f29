/*
 * When its tween fires, adds one resource's loot to the right-hand HUD loot display, using the key
 * and amount of the map entry captured at construction; the tween type and event are ignored.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.ResourceType;
import java.util.Map;

class StatEntryCallback implements aurelienribon.tweenengine.TweenCallback {
   final Map.Entry<ResourceType, Integer> entry;
   final BattleScreen screen;


   StatEntryCallback(BattleScreen screen, Map.Entry<ResourceType, Integer> entry) {
      this.screen = screen;
      this.entry = entry;
   }

   @Override
   public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> event) {
      // intValue unboxes the stored amount, so a null value in the entry throws a
      // NullPointerException here.
      this.screen.hud2.addRightLoot(this.entry.getKey(), this.entry.getValue().intValue());
   }
}
