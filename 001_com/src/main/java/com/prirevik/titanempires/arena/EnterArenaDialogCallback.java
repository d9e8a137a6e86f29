/*
 * Carries on the enter-arena flow from the sleeping-hero popup. onStart pushes the same
 * ItemSlotPanel the click listener would have pushed, and onClose leaves the player on the hub.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.PanelListener;

class EnterArenaDialogCallback implements PanelListener {
   final EnterArenaClickListener clickListener;

   EnterArenaDialogCallback(EnterArenaClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public void onStart() {
      this.clickListener.menu.screen.app.getScreens().pushScreen(new ItemSlotPanel(this.clickListener.menu.screen.loadouts));
   }

   @Override
   public void onClose() {
   }
}
