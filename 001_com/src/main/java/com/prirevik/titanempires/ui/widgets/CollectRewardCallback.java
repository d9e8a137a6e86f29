/*
 * Completes a league reward claim: once the server reports success, it plays the collect sound and
 * marks the panel as claimed. A failed result leaves the panel untouched.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.LoadResultListener;

class CollectRewardCallback implements LoadResultListener {
   final CollectRewardListener listener;

   CollectRewardCallback(CollectRewardListener listener) {
      this.listener = listener;
   }

   @Override
   public void onResult(boolean success) {
      if(success) {
         this.listener.panel.game.getSettings().playSound(SoundEffect.COLLECT_REWARD);
         // Without a message there is nothing to flag, so the claim label is left as it is.
         if(this.listener.panel.msg != null) {
            this.listener.panel.msg.flag = true;
            this.listener.panel.updateClaimState(false, true, false);
         }
      }

   }
}
