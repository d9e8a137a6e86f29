/*
 * Decides what happens when the player enters the arena. It walks the unit ids held by the
 * player's notifier and checks each resolved hero against the current server time. The first
 * sleeping hero opens a SleepingHeroPanel, whose callback can carry on into the loadout panel, and
 * the method returns. If no hero is sleeping, it pushes the ItemSlotPanel directly.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.game.entity.HeroUnit;
import com.prirevik.titanempires.game.logic.TitanLogic;
import com.prirevik.titanempires.ui.widgets.SleepingHeroPanel;
import com.prirevik.titanempires.util.ServerTime;

class EnterArenaClickListener extends ChangeListener {
   final ArenaMenuTable menu;
   final AttackHubScreen screen;

   EnterArenaClickListener(ArenaMenuTable menu, AttackHubScreen screen) {
      this.menu = menu;
      this.screen = screen;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      for(long allSleeping : this.menu.screen.app.getPlayerData().getNotifier().getUnitIds()) {
         HeroUnit hero = this.menu.screen.app.getPlayerData().findCity(allSleeping);
         // Ids that findCity can't resolve give null and are skipped, so they never block entry.
         if (hero != null && TitanLogic.isSleeping(hero, ServerTime.toServerTime(System.currentTimeMillis()))) {
            SleepingHeroPanel menuPopup = new SleepingHeroPanel(new EnterArenaDialogCallback(this));
            menuPopup.show();
            return;
         }
      }

      this.menu.screen.app.getScreens().pushScreen(new ItemSlotPanel(this.menu.screen.loadouts));
   }
}
