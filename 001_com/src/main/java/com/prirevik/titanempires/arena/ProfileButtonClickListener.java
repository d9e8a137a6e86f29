/*
 * Sends a change event on the header profile button to its openProfile, which shows the
 * social-action popup for whichever user the button holds at that moment.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ProfileButtonClickListener extends ChangeListener {
   final PlayerProfileButton profileButton;
   final ProfileScreen screen;

   ProfileButtonClickListener(PlayerProfileButton profileButton, ProfileScreen screen) {
      this.profileButton = profileButton;
      this.screen = screen;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      this.profileButton.openProfile();
   }
}
