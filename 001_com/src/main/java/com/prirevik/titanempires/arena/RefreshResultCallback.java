/*
 * Receives the result of the match charge. Only a successful charge makes the screen reset its
 * cards and send a new FindMatches through finishCreate.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;

class RefreshResultCallback implements LoadResultListener {
   final RefreshMatchesListener listener;

   RefreshResultCallback(RefreshMatchesListener listener) {
      this.listener = listener;
   }

   @Override
   public void onResult(boolean success) {
      if(success) {
         this.listener.screen.finishCreate();
      }

   }
}
