/*
 * Chat bubble announcing the end of a war between two kingdoms. buildLayout reads the winner id
 * and both conquest-point totals from the message's extra map, then picks a won, lost or neutral
 * title. It lays out a header of icon, title and time, above a row showing each kingdom's flag,
 * conquest icon and points, with a winner label over the winning side. layout centres this content
 * inside the bubble, and getPrefHeight derives the bubble height from it; setMessage, getCount and
 * getDuration carry no behaviour here.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class WarEndedPanel extends ChatBubble {
   protected Table content;
   protected KingdomFlag attackerEntry;
   private KingdomFlag defenderEntry;

   public WarEndedPanel(DependencySkin skin, ChatEntry entry, ChatBubbleListener listener) {
      super(skin, entry, listener);
   }

   @Override
   public void buildLayout() {
      super.buildLayout();
      // The winner id and both point totals arrive as strings and are parsed below.
      String points = this.entry.message.extra.get(ChatExtraKey.CONQUEST_POINTS);
      String getPoints2 = this.entry.message.extra.get(ChatExtraKey.OTHER_CONQUEST_POINTS);
      String winnerKingdomIdString = this.entry.message.extra.get(ChatExtraKey.WINNER_KINGDOM_ID);
      int conquest1Points = 0;
      int conquest2Points = 0;
      long winnerKingdomId = 0L;

      // All three parses share one try block, in this order. If the winner id fails, both point
      // totals stay 0 as well; if only the first points value fails, the winner id is kept and the
      // second total stays 0. A missing entry passes null, which also throws NumberFormatException
      // and takes the same path.
      try {
         winnerKingdomId = Long.parseLong(winnerKingdomIdString);
         conquest1Points = Integer.parseInt(points);
         conquest2Points = Integer.parseInt(getPoints2);
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

      this.titleLabel = new StyledLabel(Localizer.getGenericText("WAR_ENDED"), new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("white"), TextEffect.NORMAL));
      // The title reads "won" when the winner is the player's own kingdom and "lost" when it is
      // the other kingdom in the message. A winner id of 0, or one matching neither kingdom, keeps
      // the neutral "war ended" text.
      if (winnerKingdomId > 0L && winnerKingdomId == this.app.getKingdomInfo().info.kingdomID.longValue()) {
         this.titleLabel.setText(Localizer.getGenericText("WAR_ENDED_CHAT_WON"));
      } else if (winnerKingdomId > 0L && winnerKingdomId == this.entry.message.otherKingdomInfo.id.longValue()) {
         this.titleLabel.setText(Localizer.getGenericText("WAR_ENDED_CHAT_LOST"));
      }

      DrawableWidget icon = new DrawableWidget(this.skin.getDrawable("BaseScreen/region_base_new/icon_attack_war"));
      this.timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 10, this.skin.getColor("light_brown"), TextEffect.NORMAL));
      // The left flag comes from the message's kingdomInfo and the right flag from
      // otherKingdomInfo.
      this.attackerEntry = new KingdomFlag(this.skin, this.entry.message.kingdomInfo.flag);
      this.defenderEntry = new KingdomFlag(this.skin, this.entry.message.otherKingdomInfo.flag);
      Image iconAttacker = UIHelper.conquestIcon(this.skin, false);
      Image iconDefender = UIHelper.conquestIcon(this.skin, false);
      StyledLabel points1Label = new StyledLabel(UIHelper.formatNumber(conquest1Points), new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("white"), TextEffect.NORMAL));
      StyledLabel points2Label = new StyledLabel(UIHelper.formatNumber(conquest2Points), new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("white"), TextEffect.NORMAL));
      StyledLabel vsLabel = new StyledLabel(Localizer.getGenericText("VERSUS"), new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("chat_hint_gray"), TextEffect.NORMAL));
      StyledLabel winnerLabel = new StyledLabel(Localizer.getGenericText("WINNER_EXCLAMATION"), new TextStyle("SoupOfJustice", 12, this.skin.getColor("white"), TextEffect.SHADOW));
      // Alignment 4 is libGDX's bottom alignment, so the winner label sits at the bottom of the
      // flag stack it joins.
      winnerLabel.setAlignment(4);
      StyledLabel surrenderedLabel = new StyledLabel(Localizer.getGenericText("SURRENDERED"), new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("pink"), TextEffect.NORMAL));
      surrenderedLabel.setAlignment(4);
      this.refresh();
      this.titleLabel.setWrap(true);
      // Alignment 8 is left alignment.
      this.titleLabel.setAlignment(8);
      Table row = new Table();
      Stack attackerStack = new Stack();
      attackerStack.add(this.attackerEntry);
      Stack defenderStack = new Stack();
      defenderStack.add(this.defenderEntry);
      // The winner label goes over the left flag when the player's own kingdom won. Otherwise it
      // goes over the right flag, but only if there is a positive winner id.
      if (winnerKingdomId == this.app.getKingdomInfo().info.kingdomID.longValue()) {
         attackerStack.add(winnerLabel);
      } else if (winnerKingdomId > 0L) {
         defenderStack.add(winnerLabel);
      }

      // Flag cells are a third of the war icon's preferred height and the header icon a quarter of
      // it, so all these sizes scale with that drawable.
      row.add(attackerStack).size(icon.getPrefHeight() / 3.0F).padRight(UIHelper.scaleForDensity(3.0F));
      row.add(iconAttacker).size(UIHelper.scaleForDensity(15.0F)).padRight(UIHelper.scaleForDensity(3.0F));
      row.add(points1Label);
      row.add(vsLabel).padLeft(UIHelper.scaleForDensity(10.0F)).padRight(UIHelper.scaleForDensity(10.0F));
      row.add(defenderStack).size(icon.getPrefHeight() / 3.0F).padRight(UIHelper.scaleForDensity(3.0F));
      row.add(iconDefender).size(UIHelper.scaleForDensity(15.0F)).padRight(UIHelper.scaleForDensity(3.0F));
      row.add(points2Label);
      this.content = new Table();
      this.content.add(icon).size(icon.getPrefHeight() / 4.0F).padRight(UIHelper.scaleForDensity(3.0F)).padLeft(UIHelper.scaleForDensity(-3.0F));
      this.content.add(this.titleLabel).expand().fillX().top().left().padRight(UIHelper.scaleForDensity(3.0F));
      this.content.add(this.timeLabel).right().padRight(UIHelper.scaleForDensity(2.0F));
      this.content.row();
      // The flag row spans all three header columns: icon, title and time.
      this.content.add(row).colspan(3).expand();
      this.addActor(this.content);
   }

   @Override
   public void setMessage(ChatMessage message) {
   }

   @Override
   public void layout() {
      super.layout();
      // Content is inset by twice the padding on each side, which is why width loses four
      // paddings, and is centred vertically. In a bubble 80 tall with content 50 tall, the
      // content's bottom sits at 15.
      this.content.setBounds(this.padding * 2.0F, (this.getHeight() - this.content.getPrefHeight()) / 2.0F, this.getWidth() - this.padding * 4.0F, this.content.getPrefHeight());
   }

   @Override
   public float getPrefHeight() {
      // Preferred height is the content height plus a density-scaled 10-unit margin. content
      // exists only after buildLayout, so this must not be called before it.
      return this.content.getPrefHeight() + UIHelper.scaleForDensity(10.0F);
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
