package com.prirevik.titanempires.ui.dialog;

/**
 * Runs when the rewards shrink ends, and detaches the rewards table from the stack.
 */
class PopupDismissListener implements b.a.m {
   final SeasonPopup popup;

   PopupDismissListener(SeasonPopup popup) {
      this.popup = popup;
   }

   @Override
   public void a(int type, b.a.a_2<?> source) {
      this.popup.rewardsTable.remove();
   }
}
