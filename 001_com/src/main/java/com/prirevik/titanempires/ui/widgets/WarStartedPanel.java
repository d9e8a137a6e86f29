/*
 * Chat bubble announcing that a war has started, naming the kingdom from the message and, when
 * present, the opposing kingdom too. buildLayout builds a one-row table of icon, title and time
 * label. layout centres that table vertically inside the bubble's padding, and getPrefHeight adds
 * a fixed margin to the table's height.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

public class WarStartedPanel extends ChatBubble {
   protected Table layoutTable;

   public WarStartedPanel(DependencySkin skin, ChatEntry entry, ChatBubbleListener listener) {
      super(skin, entry, listener);
   }

   @Override
   public void buildLayout() {
      super.buildLayout();
      this.titleLabel = new StyledLabel(Localizer.formatText("WAR_STARTED", new Object[]{this.entry.message.kingdomInfo.name}), new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("white"), TextEffect.NORMAL));
      // The two-kingdom text replaces the single-name text only when the other kingdom's name is
      // non-empty.
      if (this.entry.message.otherKingdomInfo.name.length() > 0) {
         this.titleLabel.setText(Localizer.formatText("WAR_STARTED_BOTH", new Object[]{this.entry.message.kingdomInfo.name, this.entry.message.otherKingdomInfo.name}));
      }

      DrawableWidget icon = new DrawableWidget(this.skin.getDrawable("BaseScreen/region_base_new/icon_attack_war"));
      this.timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 10, this.skin.getColor("light_brown"), TextEffect.NORMAL));
      this.refresh();
      this.titleLabel.setWrap(true);
      this.titleLabel.setAlignment(8);
      this.layoutTable = new Table();
      // The icon cell is a quarter of the drawable's preferred height, and the time label sits
      // top-right beside the wrapped title.
      this.layoutTable.add(icon).size(icon.getPrefHeight() / 4.0F).padRight(UIHelper.scaleForDensity(3.0F)).padLeft(UIHelper.scaleForDensity(-3.0F));
      this.layoutTable.add(this.titleLabel).expand().fillX().left().padRight(UIHelper.scaleForDensity(3.0F));
      this.layoutTable.add(this.timeLabel).right().top().padTop(UIHelper.scaleForDensity(2.0F)).padRight(UIHelper.scaleForDensity(2.0F));
      this.addActor(this.layoutTable);
   }

   @Override
   public void setMessage(ChatMessage message) {
   }

   @Override
   public void layout() {
      super.layout();
      // The table is inset by twice the padding on each side and centred vertically. In a bubble
      // 60 tall with a table 40 tall, the table's bottom sits at 10.
      this.layoutTable.setBounds(this.padding * 2.0F, (this.getHeight() - this.layoutTable.getPrefHeight()) / 2.0F, this.getWidth() - this.padding * 4.0F, this.layoutTable.getPrefHeight());
   }

   @Override
   public float getPrefHeight() {
      // Preferred height is the table height plus a density-scaled 10 units, so the bubble grows
      // when the title wraps onto more lines.
      return this.layoutTable.getPrefHeight() + UIHelper.scaleForDensity(10.0F);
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
