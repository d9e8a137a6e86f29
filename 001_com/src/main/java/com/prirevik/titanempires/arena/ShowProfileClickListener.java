package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Hands the header profile button the loaded profile's user and makes it visible when the profile
 * view fires a change.
 */
class ShowProfileClickListener extends ChangeListener {
   final ProfileScreen screen;
   final PlayerProfileButton profileButton;

   ShowProfileClickListener(ProfileScreen screen, PlayerProfileButton profileButton) {
      this.screen = screen;
      this.profileButton = profileButton;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      // The button's actions (visit, message, friend, block) act on this player; it is never hidden
      // again by this class.
      this.profileButton.profile = this.screen.friendsList.profile.user;
      this.profileButton.setVisible(true);
   }
}
