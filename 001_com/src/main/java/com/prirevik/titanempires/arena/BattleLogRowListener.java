package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.SocialActionHandler;
import com.prirevik.titanempires.ui.widgets.ActionPopup;
import com.prirevik.titanempires.ui.widgets.SocialScreen;

/**
 * Opens the social action popup for the row's attacker whenever its button fires a change event.
 */
class BattleLogRowListener extends ChangeListener {
   final BattleLogRow row;
   final BoardEntity entry;

   BattleLogRowListener(BattleLogRow row, BoardEntity entry) {
      this.row = row;
      this.entry = entry;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      ActionPopup popup = new ActionPopup(this.row.parent.skin, new SocialActionHandler(this.entry));
      // The popup is shown with zero offset for the row's attacker, under the war battle log screen
      // context.
      popup.showWithOffset(this.row.parent.app.getPlayer(), this.row.entry.attacker, SocialScreen.WAR_BATTLE_LOG, this.entry, 0.0F);
   }
}
