/*
 * Builds one league tier card: the tier image is stacked under the localized tier name and a
 * trophy, over a tan panel with an optional top-prize amount and a View button. The button's
 * ViewLeagueListener reads the card's league and endTime, so setEndTime should be called before
 * the user can tap it; otherwise the screen opens with 0. updateRankState then switches the card
 * between showing the player's own rank and a dimmed overview in which only TOP_DIAMOND stays
 * highlighted.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Scaling;
import com.prirevik.titanempires.messages.LeagueTier;
import com.prirevik.titanempires.messages.ResourceType;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.game.logic.KingdomHelper;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class LeagueCard extends Table {
   /**
    * Kept so that updateRankState can change its alpha.
    */
   private Image icon;
   LeagueTier league;
   /**
    * Division end time passed to the division screen; it stays 0 until setEndTime is called.
    */
   long endTime;
   private TextLabelButton viewButton;

   public LeagueCard(DependencySkin skin, LeagueTier league) {
      this.league = league;
      Stack imageStack = new Stack();
      this.icon = new Image(skin.getDrawable(getLeagueImagePath(league)));
      Table labelTable = new Table();
      labelTable.add(new StyledLabel(Localizer.getGenericText("LEAGUE_" + league.name()), new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW))).padTop(UIHelper.scaleForDensity(4.0F));
      labelTable.row();
      // Trophy size grows linearly with the tier's ordinal, from 35 density-scaled units at
      // ordinal 0 to 55 at TOP_DIAMOND's ordinal; a tier halfway between gets 45.
      labelTable.add(new Image(skin.getDrawable(UIHelper.leagueTrophyIconPath(league)), Scaling.fit)).expandY().bottom().size(UIHelper.scaleForDensity(35.0F + 20.0F * ((float)league.ordinal() / (float)LeagueTier.TOP_DIAMOND.ordinal())));
      imageStack.add(this.icon);
      imageStack.add(labelTable);
      Table swapsTable = new Table();
      this.viewButton = new TextLabelButton(skin.getDrawable("BaseScreen/buttons/button_orange"), Localizer.getGenericText("VIEW"), new TextStyle("BD_Hero_Combined", 16, skin.getColor("white"), TextEffect.SHADOW));
      this.viewButton.addListener(new ViewLeagueListener(this));
      // The tier's reward, computed with both trailing arguments at 1, is shown beside the diamond
      // icon and decides whether the top-prize rows appear.
      int reward = KingdomHelper.computeLeagueReward(league, 1, 1);
      Label diamondLabel = new StyledLabel(UIHelper.formatShortNumber(KingdomHelper.computeLeagueReward(league, 1, 1)), new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW));
      Table goldTable = new Table();
      // Both currency icons are sized to the label's preferred height, so icon and text line up.
      goldTable.add(new Image(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.GOLD)), Scaling.fit)).size(diamondLabel.getPrefHeight());
      goldTable.add(diamondLabel).left().expandX().padLeft(UIHelper.scaleForDensity(3.0F));
      Table topPrizeTable = new Table();
      topPrizeTable.add(new Image(skin.getDrawable(UIHelper.currencyIconPath(ResourceType.DIAMONDS)), Scaling.fit)).size(diamondLabel.getPrefHeight());
      topPrizeTable.add(new StyledLabel(UIHelper.formatShortNumber(reward), new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW))).expandX().left().padLeft(UIHelper.scaleForDensity(3.0F));
      // A tier whose reward is not positive shows only the View button in the lower panel.
      if(reward > 0) {
         swapsTable.add(new StyledLabel(Localizer.getGenericText("TOP_PRIZE") + ":", new TextStyle("BD_Hero_Combined", 14, skin.getColor("white"), TextEffect.SHADOW))).padTop(UIHelper.scaleForDensity(5.0F));
         swapsTable.row();
         swapsTable.add(topPrizeTable);
         swapsTable.row();
      }

      swapsTable.add(this.viewButton).expand().bottom().width(UIHelper.scaleForDensity(55.0F)).padBottom(UIHelper.scaleForDensity(5.0F));
      Stack stack = new Stack();
      // The background is added first, so the prize table draws over it inside the stack.
      stack.add(UIHelper.createBackgroundImage(skin, Colors.get("stone_tan"), false));
      stack.add(swapsTable);
      this.add(imageStack).expandX().fillX().height(UIHelper.scaleForDensity(75.0F));
      this.row();
      // Negative top padding pulls the lower panel 2 scaled units up under the tier image.
      this.add(stack).expand().fill().padTop(UIHelper.scaleForDensity(-2.0F));
      // Moves the lower stack to the back of the card's children, so it draws first and sits
      // beneath the overlapping tier image.
      stack.toBack();
   }

   /**
    * When showRank is true only the label changes to MY_RANK; visibility and alpha set by an
    * earlier false call are not restored.
    */
   public void updateRankState(boolean showRank) {
      if(showRank) {
         this.viewButton.setLabelText(Localizer.getGenericText("MY_RANK"));
      } else {
         this.viewButton.setVisible(this.league == LeagueTier.TOP_DIAMOND);
         // Tiers other than the top one are dimmed to 25% opacity.
         this.icon.getColor().a = this.league == LeagueTier.TOP_DIAMOND?1.0F:0.25F;
      }

   }

   public void setEndTime(long endTime) {
      this.endTime = endTime;
   }

   /**
    * Maps each tier to its button image; any unlisted tier falls back to the copper image.
    */
   private static String getLeagueImagePath(LeagueTier league) {
      switch(league) {
      case COPPER:
         return "KingdomTabScreen/kingdom/button_league_copper";
      case BRONZE:
         return "KingdomTabScreen/kingdom/button_league_bronze";
      case SILVER:
         return "KingdomTabScreen/kingdom/button_league_silver";
      case GOLD:
         return "KingdomTabScreen/kingdom/button_league_gold";
      case PLATINUM:
         return "KingdomTabScreen/kingdom/button_league_platinum";
      case DIAMOND:
         return "KingdomTabScreen/kingdom/button_league_diamond";
      case TOP_DIAMOND:
         return "KingdomTabScreen/kingdom/button_league_bigd";
      default:
         return "KingdomTabScreen/kingdom/button_league_copper";
      }
   }
}
