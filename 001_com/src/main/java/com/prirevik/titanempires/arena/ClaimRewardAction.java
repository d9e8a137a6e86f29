/*
 * Callback fired by the card tray's claim timeline. It sends a StartAttack for the chosen card's
 * match and stores a RaidAttackScreen as the screen's pendingChest, which CrossroadsScreen.render
 * then loads and transitions into.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.messages.StartAttack;
import com.prirevik.titanempires.ui.widgets.CrossroadsOrb;
import com.prirevik.titanempires.util.ServerTime;

import java.util.Iterator;

class ClaimRewardAction implements aurelienribon.tweenengine.TweenCallback {
   final CardTray tray;
   final CrossroadsOrb card;

   ClaimRewardAction(CardTray tray, CrossroadsOrb card) {
      this.tray = tray;
      this.card = card;
   }

   @Override
   public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
      boolean hasPending = true;
      this.tray.screen.audioSettings.playSound(SoundEffect.ORB_SELECT);
      StartAttack request = new StartAttack();
      request.startTime = this.card.info.startTime;
      request.userID = this.card.info.user.userID;
      request.searchID = this.card.info.searchId;
      request.cityID = this.card.info.cityId;
      request.warAttack = this.card.info.warAttacks.intValue() > 0;
      // Every id in selectedIds that differs from the card's user id is sent as rejected. The list
      // is then cleared so its ids are not reported again.
      Iterator iterator = this.tray.screen.selectedIds.iterator();

      while(iterator.hasNext()) {
         Long id = (Long)iterator.next();
         if(id.longValue() != this.card.info.user.userID.longValue()) {
            request.rejectedMatches.add(id);
         }
      }

      this.tray.screen.selectedIds.clear();
      this.tray.screen.app.getNetwork().send(request);
      if(this.card.info.warAttacks.intValue() > 0) {
         // hasPending stays true only when pendingCount is positive and expiresAt is still in the
         // future. For example, 2 war attacks, 1 pending and no expiry give true and a count of 3.
         if(this.card.info.pendingCount.intValue() <= 0 || this.card.info.expiresAt.longValue() <= ServerTime.currentServerTime()) {
            hasPending = false;
         }

         this.tray.screen.pendingChest = new RaidAttackScreen(hasPending, this.card.info.warAttacks.intValue() + this.card.info.pendingCount.intValue(), this.card.info.user.userID.longValue());
      } else {
         this.tray.screen.pendingChest = new RaidAttackScreen();
      }

      this.tray.screen.childScreens.add(this.tray.screen.pendingChest);
   }
}
