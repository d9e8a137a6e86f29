package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Makes the header profile button visible when the profile view fires a change.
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
      // Only shows the button; it is never hidden again by this class.
      this.profileButton.setVisible(true);
   }
}
