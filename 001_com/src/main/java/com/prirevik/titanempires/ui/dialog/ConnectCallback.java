/*
 * Handles a boolean connection result for a LabelClickListener. On success it rebuilds that
 * listener's label; on failure it shows a localized could-not-connect popup on the current screen.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.BoolCallback;
import com.prirevik.titanempires.util.Localizer;

class ConnectCallback implements BoolCallback {
   final LabelClickListener screen;

   ConnectCallback(LabelClickListener listener) {
      this.screen = listener;
   }

   @Override
   public void onResult(boolean connected) {
      if(connected) {
         this.screen.label.rebuild();
      } else {
         this.screen.label.owner.game.getInputHandler().getCurrentScreen().showTextPopup(Localizer.getGenericText("COULD_NOT_CONNECT_TO_NETWORK"));
      }

   }
}
