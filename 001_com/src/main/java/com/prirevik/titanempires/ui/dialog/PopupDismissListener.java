/*
 * Tween callback that removes the SeasonPopup's rewardsTable from its parent once a timeline in
 * hideRewards reaches it.
 */
package com.prirevik.titanempires.ui.dialog;

class PopupDismissListener implements aurelienribon.tweenengine.TweenCallback {
   final SeasonPopup popup;

   PopupDismissListener(SeasonPopup popup) {
      this.popup = popup;
   }

   @Override
   public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
      this.popup.rewardsTable.remove();
   }
}
