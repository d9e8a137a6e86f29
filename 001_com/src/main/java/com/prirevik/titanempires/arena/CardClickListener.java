/*
 * Per-card touch handler: pressing a card marks it selected until release, and a completed click
 * on a card that is not active is passed to the screen's card tray.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.prirevik.titanempires.ui.widgets.CrossroadsOrb;

class CardClickListener extends ClickListener {
   final CrossroadsScreen screen;
   private CrossroadsOrb card;

   public CardClickListener(CrossroadsScreen screen, CrossroadsOrb card) {
      this.screen = screen;
      this.card = card;
   }

   @Override
   public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      this.card.setSelected(true);
      return super.touchDown(event, x, y, pointer, button);
   }

   @Override
   public void clicked(InputEvent event, float x, float y) {
      if(!this.card.getActive()) {
         this.screen.cardTray.onCardClicked(this.card);
      }

   }

   /**
    * Selection is cleared before super.touchUp, which is where ClickListener decides whether to
    * fire clicked for this press.
    */
   @Override
   public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
      this.card.setSelected(false);
      super.touchUp(event, x, y, pointer, button);
   }
}
