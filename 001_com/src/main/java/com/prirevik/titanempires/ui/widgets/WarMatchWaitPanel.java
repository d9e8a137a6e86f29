/*
 * Chat bubble telling the player a war was not matched and counting down to the next attempt.
 * buildLayout parses the start time from the message, converts it to local time and builds a
 * two-row table: icon and title on top, time label below. act calls refresh every frame; refresh
 * rewrites the countdown and removes the bubble once the countdown reaches zero.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ChatExtraKey;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.ServerTime;
import com.prirevik.titanempires.util.UIHelper;

public class WarMatchWaitPanel extends ChatBubble {
   /**
    * Local-clock millisecond time of the next attempt. It stays 0 if parsing fails.
    */
   private long startTime;
   protected Table layoutTable;

   public WarMatchWaitPanel(DependencySkin skin, ChatEntry entry, ChatBubbleListener listener) {
      super(skin, entry, listener);
   }

   @Override
   public void buildLayout() {
      super.buildLayout();
      this.titleLabel = new StyledLabel(Localizer.getGenericText("WAR_NOT_MATCHED"), new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("white"), TextEffect.NORMAL));
      DrawableWidget icon = new DrawableWidget(this.skin.getDrawable("BaseScreen/tutorial/tutorial_exclaim"));
      this.timeLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 10, this.skin.getColor("light_brown"), TextEffect.NORMAL));
      this.titleLabel.setWrap(true);
      this.titleLabel.setAlignment(8);
      this.timeLabel.setWrap(true);
      this.timeLabel.setAlignment(8);

      try {
         // The server timestamp is converted with ServerTime.toLocalTime so refresh can compare it
         // with System.currentTimeMillis.
         this.startTime = ServerTime.toLocalTime(Long.parseLong(this.entry.message.extra.get(ChatExtraKey.WAR_START_TIME)));
      } catch (NumberFormatException e) {
         e.printStackTrace();
      }

      this.refresh();
      this.layoutTable = new Table();
      // The icon is drawn at one fifth of its drawable's preferred width and height.
      this.layoutTable.add(icon).size(icon.getPrefWidth() / 5.0F, icon.getPrefHeight() / 5.0F).padRight(UIHelper.scaleForDensity(3.0F)).padLeft(UIHelper.scaleForDensity(-3.0F));
      this.layoutTable.add(this.titleLabel).expand().fillX().left().padRight(UIHelper.scaleForDensity(3.0F));
      this.layoutTable.row();
      // This empty cell keeps the time label aligned under the title column.
      this.layoutTable.add();
      this.layoutTable.add(this.timeLabel).expandX().left();
      this.addActor(this.layoutTable);
   }

   @Override
   public void act(float delta) {
      super.act(delta);
      this.refresh();
   }

   @Override
   public void setMessage(ChatMessage message) {
   }

   @Override
   public void refresh() {
      // Remaining time is clamped at zero and passed to formatDuration; a start time 90000 ms
      // ahead gives t = 90000. Once t is 0, the bubble removes itself. That includes the case
      // where parsing left startTime at 0, so the bubble goes away on its first refresh.
      long t = Math.max(0L, this.startTime - System.currentTimeMillis());
      this.timeLabel.setText(Localizer.formatText("TRYING_AGAIN_IN", new Object[]{Localizer.formatDuration(t, 2)}));
      if (t == 0L) {
         this.remove();
      }

   }

   @Override
   public int getCount() {
      return 0;
   }

   @Override
   public long getDuration() {
      return 0L;
   }

   @Override
   public void layout() {
      super.layout();
      // Same vertical centring and double-padding inset as the other war bubbles.
      this.layoutTable.setBounds(this.padding * 2.0F, (this.getHeight() - this.layoutTable.getPrefHeight()) / 2.0F, this.getWidth() - this.padding * 4.0F, this.layoutTable.getPrefHeight());
   }

   @Override
   public float getPrefHeight() {
      return this.layoutTable.getPrefHeight() + UIHelper.scaleForDensity(10.0F);
   }
}
