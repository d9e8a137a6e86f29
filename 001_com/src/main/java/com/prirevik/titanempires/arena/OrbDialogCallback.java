/*
 * Button callback that the card tray gives to its VIP unlock dialog; it keeps that tray and tests
 * whether the chosen button is BUTTON_1.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class OrbDialogCallback implements ButtonCallback {
   final CardTray tray;

   OrbDialogCallback(CardTray tray) {
      this.tray = tray;
   }

   @Override
   public void onButtonClicked(ChoiceButton button) {
      if(button == ChoiceButton.BUTTON_1) {
      }
   }
}
