/*
 * Sends a CANCEL_UPGRADE action from a choice dialog: when BUTTON_2 is pressed it calls
 * GameActions.buildingAction with the game, screen, building, params, flag and callback captured
 * at construction, and any other button leaves it idle.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

import java.util.Map;

final class CancelUpgradeClickListener implements ButtonCallback {
   final CityBuilding game;
   final boolean skipBoostOffer;
   final LoadResultListener callback;
   final PlayerData building;
   final CityWorld screen;
   final Map params;

   /**
    * Keeps references to the caller's objects rather than copies, so the Map and building seen at
    * click time are the same instances passed in here.
    */
   CancelUpgradeClickListener(CityBuilding game, CityWorld screen, PlayerData building, Map params, boolean skipBoostOffer, LoadResultListener callback) {
      this.game = game;
      this.screen = screen;
      this.building = building;
      this.params = params;
      this.skipBoostOffer = skipBoostOffer;
      this.callback = callback;
   }

   @Override
   public void onButtonClicked(ChoiceButton button) {
      // Same confirming button as the cancel-build listener; BUTTON_1 and any other value return
      // with no request sent.
      if (button == ChoiceButton.BUTTON_2) {
         // All captured arguments are passed through unchanged, and the callback is handed to
         // buildingAction rather than called here.
         GameActions.buildingAction(this.game, ClientActionType.CANCEL_UPGRADE, this.screen, this.building, this.params, this.skipBoostOffer, this.callback);
      }
   }
}
