/*
 * A framed header button that opens an ActionPopup of social actions for the BasicUserInfo it
 * holds, and that also passes itself to the popup as a BoardEntity. The profile field can be
 * replaced after construction, and openProfile and the getters read the field on each call, so
 * they see whichever user was set last. Of the BoardEntity getters, only the user id, the label
 * and the end time come from the profile; the anchor comes from the screen height, and the rest
 * return fixed zero or empty values.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.messages.BasicUserInfo;
import com.prirevik.titanempires.ui.BoardEntity;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.SocialActionHandler;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.ui.widgets.ActionPopup;
import com.prirevik.titanempires.ui.widgets.FramedButton;
import com.prirevik.titanempires.ui.widgets.SocialScreen;
import com.prirevik.titanempires.util.UIHelper;

class PlayerProfileButton extends FramedButton implements BoardEntity {
   /**
    * Not final: ShowProfileClickListener replaces it when the viewed profile loads. Until then it
    * is the empty BasicUserInfo that ProfileScreen passes in.
    */
   BasicUserInfo profile;
   final ProfileScreen screen;

   public PlayerProfileButton(ProfileScreen screen, DependencySkin skin, BasicUserInfo profile) {
      super(skin.getDrawable("BaseScreen/buttons/button_light_tan"));
      this.screen = screen;
      this.profile = profile;
      TextStyle style = new TextStyle(this.app.getAssets().getFont("BD_Hero_Combined", 24), skin.getColor("white"), TextEffect.SHADOW);
      // The label always reads "..."; it never shows the user's name.
      StyledLabel button = new StyledLabel("...", style);
      this.getContentTable().add(button).expand().top().padTop(UIHelper.scaleForDensity(-3.0F));
      this.addListener(new ProfileButtonClickListener(this, screen));
   }

   final void openProfile() {
      SocialActionHandler handler = new SocialActionHandler(this);
      new ActionPopup(this.screen.skin, handler)
         .show(this.app.getPlayerData(), this.profile, SocialScreen.PLAYER_PROFILE, this);
   }

   @Override
   public Vector2 getAnchorPoint() {
      // The anchor sits 120 density-scaled units from the left and from the top, because y counts
      // up from the bottom. On a 1920-px-tall screen at density scale 1, that is (120, 1800).
      return new Vector2(
         UIHelper.scaleForDensity(120.0F), (float)Gdx.graphics.getHeight() - UIHelper.scaleForDensity(120.0F)
      );
   }

   @Override
   public Vector2 getSize() {
      return new Vector2();
   }

   @Override
   public Vector2 getTarget() {
      return new Vector2();
   }

   @Override
   public long getStartTime() {
      return 0L;
   }

   @Override
   public long getUserId() {
      // Returns the user id.
      return this.profile.userID;
   }

   @Override
   public long getEndTime() {
      return this.profile.kingdomID;
   }

   @Override
   public String getLabel() {
      return this.profile.name;
   }

   @Override
   public String getFacebookId() {
      return "";
   }

   @Override
   public int getCount() {
      return 0;
   }

   @Override
   public long getDuration() {
      return 0L;
   }
}
