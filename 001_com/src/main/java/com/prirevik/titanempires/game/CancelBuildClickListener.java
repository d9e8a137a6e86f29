/*
 * Sends a CANCEL_BUILD action from a choice dialog: BUTTON_2 calls GameActions.buildingAction with
 * the game, screen, building, params, flag and callback captured at construction, and any other
 * button does nothing.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

import java.util.Map;

final class CancelBuildClickListener implements ButtonCallback {
   final CityBuilding game;
   final boolean skipBoostOffer;
   final LoadResultListener callback;
   final PlayerData building;
   final CityWorld screen;
   final Map params;

   CancelBuildClickListener(CityBuilding game, CityWorld screen, PlayerData building, Map params, boolean skipBoostOffer, LoadResultListener callback) {
      this.game = game;
      this.screen = screen;
      this.building = building;
      this.params = params;
      this.skipBoostOffer = skipBoostOffer;
      this.callback = callback;
   }

   @Override
   public void onButtonClicked(ChoiceButton button) {
      // Unlike the boost listener, the confirming button here is BUTTON_2, so the callback reaches
      // buildingAction only when that button is pressed and nothing happens for BUTTON_1.
      if (button == ChoiceButton.BUTTON_2) {
         GameActions.buildingAction(this.game, ClientActionType.CANCEL_BUILD, this.screen, this.building, this.params, this.skipBoostOffer, this.callback);
      }
   }
}
