/*
 * Chat bubble that gathers war requests from several senders into one line of text. Messages are
 * kept in requests, newest first: the constructor adds the entry's own message, and setMessage
 * inserts later ones at the front. After each change, buildRequestText drops repeat senders and
 * rebuilds the title from the names that remain.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.messages.ChatMessage;
import com.prirevik.titanempires.ui.ChatEntry;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.StyledLabel;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;
import com.prirevik.titanempires.util.Localizer;
import com.prirevik.titanempires.util.UIHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WarRequestPanel extends ChatBubble {
   protected Table layoutTable;
   /**
    * Created in buildLayout, not at declaration. The constructor body adds to it, so buildLayout
    * must already have run by then.
    */
   protected Array<ChatMessage> requests;

   public WarRequestPanel(DependencySkin skin, ChatEntry entry, ChatBubbleListener listener) {
      super(skin, entry, listener);
      this.requests.add(entry.message);
      this.titleLabel.setText(this.buildRequestText());
   }

   /**
    * The local player is shown as the localized "you", and a sender with a non-empty name by that
    * name. A null message, or a null or empty name, gives the localized no-name text in angle
    * brackets.
    */
   protected String getPlayerName(ChatMessage message) {
      if (message != null) {
         if (message.senderInfo.userID.longValue() == this.app.getWorld().getPlayerId()) {
            return Localizer.getGenericText("CHAT_YOU");
         }

         if (message.senderInfo.name != null && !message.senderInfo.name.isEmpty()) {
            return message.senderInfo.name;
         }
      }

      return "<" + Localizer.getGenericText("NO_NAME") + ">";
   }

   private String buildRequestText() {
      List<ChatMessage> toRemove = new ArrayList<>();
      List<Long> seenIds = new ArrayList<>();
      Iterator<ChatMessage> iterator = this.requests.iterator();

      // keep only the first request of each sender
      while(iterator.hasNext()) {
         // Because the list is newest first, the first message seen from each sender is that
         // sender's latest, and older ones are collected in toRemove. User ids are compared with
         // equals through List.contains.
         try {
            ChatMessage chatMessage = iterator.next();
            if (seenIds.contains(chatMessage.senderInfo.userID)) {
               toRemove.add(chatMessage);
            }

            seenIds.add(chatMessage.senderInfo.userID);
         } catch (Throwable e) {
            IteratorHelper.markFinished(iterator);
            throw e;
         }
      }

      IteratorHelper.markFinished(iterator);
      // Removal happens in a second pass, so the array is not changed while it is being iterated.
      // removeValue with true matches by identity.
      iterator = toRemove.iterator();

      while(iterator.hasNext()) {
         ChatMessage chatMessage = iterator.next();
         this.requests.removeValue(chatMessage, true);
      }

      // The text depends on the count. None gives an empty string, and one to three requests list
      // each sender's name. More than three list the first three names plus the number left over,
      // so five requests show three names and 2.
      return this.requests.size == 0 ? "" : (this.requests.size == 1 ? Localizer.formatText("WAR_REQUEST_1", new Object[]{this.getPlayerName(this.requests.get(0))}) : (this.requests.size == 2 ? Localizer.formatText("WAR_REQUEST_2", new Object[]{this.getPlayerName(this.requests.get(0)), this.getPlayerName(this.requests.get(1))}) : (this.requests.size == 3 ? Localizer.formatText("WAR_REQUEST_3", this.getPlayerName(this.requests.get(0)), this.getPlayerName(this.requests.get(1)), this.getPlayerName(this.requests.get(2))) : Localizer.formatText("WAR_REQUEST_N", this.getPlayerName(this.requests.get(0)), this.getPlayerName(this.requests.get(1)), this.getPlayerName(this.requests.get(2)), this.requests.size - 3))));
   }

   @Override
   public void buildLayout() {
      // The array is created before super.buildLayout, ordered and with initial capacity 16.
      this.requests = new Array<>(true, 16);
      super.buildLayout();
      this.titleLabel = new StyledLabel("", new TextStyle("BD_Hero_Combined", 12, this.skin.getColor("white"), TextEffect.NORMAL));
      DrawableWidget icon = new DrawableWidget(this.skin.getDrawable("BaseScreen/region_base_new/icon_attack_war"));
      this.titleLabel.setWrap(true);
      // Alignment 10 combines top (2) and left (8).
      this.titleLabel.setAlignment(10);
      this.layoutTable = new Table();
      this.layoutTable.add(icon).size(icon.getPrefHeight() / 4.0F).padRight(UIHelper.scaleForDensity(3.0F)).padLeft(UIHelper.scaleForDensity(-3.0F));
      this.layoutTable.add(this.titleLabel).expand().fillX().top().left().padRight(UIHelper.scaleForDensity(3.0F));
      this.addActor(this.layoutTable);
   }

   @Override
   public void layout() {
      super.layout();
      this.layoutTable.setBounds(this.padding * 2.0F, (this.getHeight() - this.layoutTable.getPrefHeight()) / 2.0F, this.getWidth() - this.padding * 4.0F, this.layoutTable.getPrefHeight());
   }

   @Override
   public float getPrefHeight() {
      return this.layoutTable.getPrefHeight() + UIHelper.scaleForDensity(10.0F);
   }

   @Override
   public void setMessage(ChatMessage message) {
      this.requests.insert(0, message);
      this.titleLabel.setText(this.buildRequestText());
   }

   @Override
   public void refresh() {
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
