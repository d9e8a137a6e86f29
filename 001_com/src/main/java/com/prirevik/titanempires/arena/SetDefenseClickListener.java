/*
 * Holds the arena menu and the hub screen for change events on the set-defense button.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class SetDefenseClickListener extends ChangeListener {
   final ArenaMenuTable menu;
   final AttackHubScreen screen;

   SetDefenseClickListener(ArenaMenuTable menu, AttackHubScreen screen) {
      this.menu = menu;
      this.screen = screen;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
   }
}
