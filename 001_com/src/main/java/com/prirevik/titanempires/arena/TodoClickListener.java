package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Click handler for the first menu button; it only shows a placeholder text.
 */
class TodoClickListener extends ChangeListener {
   final ArenaMenuTable menu;
   final AttackHubScreen screen;

   TodoClickListener(ArenaMenuTable menu, AttackHubScreen screen) {
      this.menu = menu;
      this.screen = screen;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      // Reaches the screen through the menu rather than the field of its own.
      this.menu.screen.showTextOnce("TODO");
   }
}
