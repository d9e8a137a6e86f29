/*
 * Refresh button handler: a change event asks GameActions to charge the current player for a
 * match, and RefreshResultCallback receives the outcome and starts a new search on success.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.prirevik.titanempires.messages.ClientActionType;

class RefreshMatchesListener extends ChangeListener {
   final CrossroadsScreen screen;

   RefreshMatchesListener(CrossroadsScreen screen) {
      this.screen = screen;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      com.prirevik.titanempires.game.GameActions.userAction(ClientActionType.CHARGE_FOR_MATCH, this.screen.app.getPlayer(), null, new RefreshResultCallback(this));
   }
}
