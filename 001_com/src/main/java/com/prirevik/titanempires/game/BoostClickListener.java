package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

import java.util.Map;

/**
 * Dialog handler for a boost. Unlike the cancel handlers, here BUTTON_1 is the confirming choice.
 */
final class BoostClickListener implements ButtonCallback {
   final CityBuilding game;
   final boolean skipBoostOffer;
   final LoadResultListener callback;
   final PlayerData building;
   final CityWorld screen;
   final Map params;

   BoostClickListener(CityBuilding game, CityWorld screen, PlayerData building, Map params, boolean skipBoostOffer, LoadResultListener callback) {
      this.game = game;
      this.screen = screen;
      this.building = building;
      this.params = params;
      this.skipBoostOffer = skipBoostOffer;
      this.callback = callback;
   }

   @Override
   public void onButtonClicked(ChoiceButton button) {
      if (button == ChoiceButton.BUTTON_1) {
         // The callback is passed into the action here as well as being notified below.
         GameActions.buildingAction(this.game, ClientActionType.BOOST, this.screen, this.building, this.params, this.skipBoostOffer, this.callback);
         // onResult(true) fires right after the action is issued, whatever its outcome. A null
         // callback is skipped, and other buttons never notify it.
         if (this.callback != null) {
            this.callback.onResult(true);
         }
      }

   }
}
