/*
 * Input listener on SeasonPopup that claims a touch only when no other listener has handled it
 * yet. In scene2d, returning true from touchDown keeps the popup as the target of that touch's
 * later events.
 */
package com.prirevik.titanempires.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class PopupInputListener extends InputListener {
   final SeasonPopup popup;

   PopupInputListener(SeasonPopup popup) {
      this.popup = popup;
   }

   @Override
   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      return !event.isHandled();
   }

   @Override
   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      if(event.isHandled()) {
         ;
      }
   }
}
