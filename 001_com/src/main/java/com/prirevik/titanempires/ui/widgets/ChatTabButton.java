/*
 * Builds a chat tab button from three chat-tab drawables (up, down, active). Once the tab is
 * built, it attaches a badge counter that shows its count in white, shadowed 10-point text on the
 * notification drawable. The badge field stays null until buildTab runs, so setBadgeCount and
 * getBadge depend on it having run.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.prirevik.titanempires.ui.ButtonProvider;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.ui.TextEffect;
import com.prirevik.titanempires.ui.TextStyle;

public class ChatTabButton extends TabButton<ChatTab> implements ButtonProvider {
   protected BadgeCounter badge;

   public ChatTabButton(DependencySkin skin, ChatTab tab) {
      super(skin, new ButtonStyle(skin.getDrawable("BaseScreen/chat/Chat_Tab"), skin.getDrawable("BaseScreen/chat/Chat_Tab_Down"), skin.getDrawable("BaseScreen/chat/Chat_Tab_Active")), tab);
   }

   @Override
   protected void buildTab(ButtonStyle style, int index) {
      super.buildTab(style, index);
      TextStyle badgeStyle = new TextStyle("BD_Hero_Combined", 10, this.skin.getColor("white"), TextEffect.SHADOW);
      badgeStyle.background = this.skin.getDrawable("BaseScreen/chat/Chat_Notification");
      this.badge = new ChatTabBadge(this, badgeStyle);
      // The badge keeps a back-reference to this button and is attached to it, so the count is
      // shown on the tab.
      this.badge.attachTo(this);
   }

   public void setBadgeCount(int count) {
      this.badge.setCount(count);
   }

   public BadgeCounter getBadge() {
      return this.badge;
   }
}
