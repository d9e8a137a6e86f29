/*
 * Builds a layered upsell panel that prompts the user to connect a Facebook account. It stacks
 * four tables: a faded diamonds image, the token image, the connect-button row, and the title with
 * its reward list. Two reward amounts are read from the FB_CONNECT_REWARD and SOCIAL_FRIEND_REWARD
 * game constants. The connect button pulses without end through the supplied TweenManager and
 * passes its events to a FacebookConnectListener built with this widget, the button and its label.
 * Font sizes and offsets are larger on large screens.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.arena.FriendsScreen;
import com.prirevik.titanempires.messages.GameConstant;
import com.prirevik.titanempires.game.GameConstants;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

public class SocialUpsellWidget extends Stack {
   FriendsScreen controller;

   public SocialUpsellWidget(DependencySkin skin, FriendsScreen controller, TweenManager actionManager) {
      this.controller = controller;
      int titleFontSize;
      int infoFontSize;
      // Large screens use 34/22-point title and info fonts; other screens use 28/16.
      if(UIHelper.isLargeScreen()) {
         titleFontSize = 34;
         infoFontSize = 22;
      } else {
         titleFontSize = 28;
         infoFontSize = 16;
      }

      Image tokenImage = new Image(skin.getDrawable("GiftScreen/gifting/gifting_token"), Scaling.fit);
      // Align value 8 is libGDX's Align.left, which pins the token image to the left edge. The
      // title label gets the same alignment below.
      tokenImage.setAlign(8);
      Label titleLabel = new StyledLabel(Localizer.getGenericText("SOCIAL_UPSELL_TITLE"), new TextStyle("SoupOfJustice", titleFontSize, skin.getColor("diamond_blue"), TextEffect.SHADOW));
      titleLabel.setWrap(true);
      titleLabel.setAlignment(8);
      FramedButton connectButton = new FramedButton(skin.getDrawable("BaseScreen/buttons/button_dark_blue"));
      TextStyle buttonStyle = new TextStyle("SoupOfJustice", 14, skin.getColor("white"), TextEffect.SHADOW);
      StyledLabel connectLabel = new StyledLabel(Localizer.getGenericText("CONNECT_FACEBOOK"), buttonStyle);
      Image facebookIcon = new Image(skin.getDrawable("GiftScreen/gifting/gifting_facebook_icon"), Scaling.fit);
      // The icon is sized to 1.25 times the label's preferred height, so a 20 px label gets a 25
      // px icon.
      connectButton.getContentTable().add(facebookIcon).size(connectLabel.getPrefHeight() * 1.25F).padLeft(UIHelper.scaleForDensity(5.0F)).padRight(UIHelper.scaleForDensity(5.0F));
      connectButton.getContentTable().add(connectLabel).expandX().left().padRight(UIHelper.scaleForDensity(5.0F));
      connectButton.addListener(new FacebookConnectListener(this, connectButton, connectLabel));
      connectButton.setTransform(true);
      // The origin is set to the button's centre, from its preferred size, so the tween grows it
      // around the middle. scene2d only applies scale to groups that have transform enabled.
      connectButton.setOrigin(connectButton.getPrefWidth() / 2.0F, connectButton.getPrefHeight() / 2.0F);
      // pulse the connect button endlessly
      Tween.to(connectButton, 9, 0.75F).target(1.05F).repeatYoyo(-1, 0.0F).start(actionManager);
      TextStyle infoStyle = new TextStyle("BD_Hero_Combined", infoFontSize, skin.getColor("dark_brown"), TextEffect.NORMAL);
      Table buttonRow = new Table();
      buttonRow.setBackground(skin.getDrawable("BaseScreen/attack/name_bg"));
      buttonRow.add(new StyledLabel(Localizer.getGenericText("SOCIAL_UPSELL_BUTTON_INFO"), infoStyle)).expandX().right().padRight(UIHelper.scaleForDensity(15.0F));
      buttonRow.add(connectButton);
      Table rewardsTable = new Table();
      rewardsTable.add(new StyledLabel("+ " + Localizer.formatText("SOCIAL_UPSELL_ONE", new Object[]{Integer.valueOf(GameConstants.getIntValue(GameConstant.FB_CONNECT_REWARD))}), infoStyle)).left();
      rewardsTable.row();
      rewardsTable.add(new StyledLabel("+ " + Localizer.formatText("SOCIAL_UPSELL_TWO", new Object[]{Integer.valueOf(GameConstants.getIntValue(GameConstant.SOCIAL_FRIEND_REWARD))}), infoStyle)).left();
      rewardsTable.row();
      rewardsTable.add(new StyledLabel("+ " + Localizer.getGenericText("SOCIAL_UPSELL_THREE"), infoStyle)).left();
      rewardsTable.row();
      rewardsTable.add(new StyledLabel("+ " + Localizer.getGenericText("SOCIAL_UPSELL_FOUR"), infoStyle)).left();
      // The title's top padding is 15 density-scaled on normal screens and 140 density-scaled on
      // large ones.
      float defaultTitlePad = UIHelper.scaleForDensity(15.0F);
      float offset = defaultTitlePad;
      if(UIHelper.isLargeScreen()) {
         offset = UIHelper.scaleForDensity(140.0F);
      }

      Table contentTable = new Table();
      contentTable.add(titleLabel).expandX().fillX().colspan(2).padTop(offset);
      contentTable.row();
      contentTable.add(rewardsTable).expand().left().top();
      contentTable.row();
      contentTable.add(buttonRow).expand().fillX().padLeft(-75.0F).padRight(UIHelper.scaleForDensity(30.0F)).colspan(2);
      Table buttonTable = new Table();
      // A scene2d actor has one parent, so adding buttonRow here moves it out of contentTable into
      // this bottom-right, padded table.
      buttonTable.add(buttonRow).expand().fillX().bottom().right().padRight(UIHelper.scaleForDensity(20.0F)).padLeft(UIHelper.scaleForDensity(-10.0F)).padBottom(UIHelper.scaleForDensity(20.0F));
      // The token image is pulled left by a negative pad: -10 density-scaled, or -25 on large
      // screens.
      float defaultImagePad = UIHelper.scaleForDensity(-10.0F);
      offset = defaultImagePad;
      if(UIHelper.isLargeScreen()) {
         offset = UIHelper.scaleForDensity(-25.0F);
      }

      Table tokenTable = new Table();
      tokenTable.add(tokenImage).expand().fill().padLeft(offset);
      Table diamondsTable = new Table();
      Image diamondsImage = new Image(skin.getDrawable("BaseScreen/buy/buy_icon_diamonds2"), Scaling.fit);
      // Alpha 0.2 fades the diamonds image into a background watermark.
      diamondsImage.getColor().a = 0.2F;
      // Widths are read from the screen width once, at construction. On a 1280 px screen the
      // diamonds table is 640 px wide and the content is 832 px wide.
      diamondsTable.add(diamondsImage).expand().fillY().width((float)Gdx.graphics.getWidth() * 0.5F).right().padRight(UIHelper.scaleForDensity(-50.0F));
      Table contentWrapper = new Table();
      contentWrapper.add(contentTable).expand().width((float)Gdx.graphics.getWidth() * 0.65F).top().right();
      // A Stack draws later children on top, so the order here runs from the diamonds at the back
      // to the content at the front.
      this.add(diamondsTable);
      this.add(tokenTable);
      this.add(buttonTable);
      this.add(contentWrapper);
   }
}
