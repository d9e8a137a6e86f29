/*
 * Shows a player's profile. A ProfileView for the given user id fills the screen below a titled
 * header, and the header's title row holds a hidden PlayerProfileButton. When the view fires a
 * change, ShowProfileClickListener copies the loaded user into that button and makes it visible.
 * The view is created in build and unsubscribed in hide, so hide expects build to have run.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.BasicUserInfo;
import com.prirevik.titanempires.ui.widgets.HeaderBar;
import com.prirevik.titanempires.ui.widgets.ProfileView;
import com.prirevik.titanempires.ui.widgets.ScreenHeaders;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class ProfileScreen extends BaseScreen {
   /**
    * Package-visible so that ShowProfileClickListener can read the loaded profile's user from it.
    */
   ProfileView friendsList;
   private long profileId;

   public ProfileScreen(long userId) {
      super("ProfileScreen");
      // The id of the profile to show; build hands it to the ProfileView.
      this.profileId = userId;
   }

   @Override
   public void build() {
      Table root = new Table();
      root.setFillParent(true);
      this.getRootGroup().addActor(root);
      // The profile button starts on an empty user info; ShowProfileClickListener hands it the
      // loaded profile's user.
      BasicUserInfo profile = new BasicUserInfo();
      PlayerProfileButton playerProfileButton = new PlayerProfileButton(this, this.skin, profile);
      // Hidden until a profile has loaded, so the social popup isn't offered for the empty user
      // info.
      playerProfileButton.setVisible(false);
      HeaderBar header = ScreenHeaders.createTitledButton(this.skin, Localizer.getGenericText("PROFILE_SCREEN_TITLE"), false);
      header.getTitleTable()
         .add(playerProfileButton)
         .padLeft(UIHelper.scaleForDensity(5.0F))
         .height(UIHelper.scaleForDensity(25.0F))
         .width(UIHelper.scaleForDensity(35.0F));
      this.friendsList = new ProfileView(this.skin, this.profileId, new ShowProfileClickListener(this, playerProfileButton));
      root.setBackground(this.skin.getDrawable("BaseScreen/friends/BG"));
      root.add(header).expandX().fillX();
      root.row();
      root.add(this.friendsList).expand().fill();
   }

   @Override
   public void hide() {
      super.hide();
      // The unsubscribe runs after super.hide. friendsList is null if build never ran.
      this.friendsList.unsubscribe();
   }
}
