/*
 * Confirms a boost from a choice dialog: on BUTTON_1 it sends ClientActionType.BOOST through
 * GameActions.buildingAction with the values captured at construction, and on any other button it
 * does nothing.
 */
package com.prirevik.titanempires.game;

import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.game.entity.CityWorld;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

import java.util.Map;

final class BoostClickListener implements ButtonCallback {
   final CityBuilding game;
   /**
    * Never read here except to pass it on to buildingAction, which decides its effect.
    */
   final boolean skipBoostOffer;
   final LoadResultListener callback;
   final PlayerData building;
   final CityWorld screen;
   final Map params;

   /**
    * Stores references only, not copies; params stays the caller's Map, so whatever it holds when
    * the button is clicked is what buildingAction receives.
    */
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
         // The callback is handed to buildingAction, which tells it the boost's outcome; other
         // buttons never notify it.
         GameActions.buildingAction(this.game, ClientActionType.BOOST, this.screen, this.building, this.params, this.skipBoostOffer, this.callback);
      }

   }
}
