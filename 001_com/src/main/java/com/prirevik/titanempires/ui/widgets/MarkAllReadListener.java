/*
 * When changed, resets the inbox list's entries and zeroes the inbox tab's badge on the client. It
 * then sends an INBOX_MARK_ALL_READ user action with null extras and a null last argument.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;

class MarkAllReadListener extends ChangeListener {
   final SocialPanel panel;

   MarkAllReadListener(SocialPanel panel) {
      this.panel = panel;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      this.panel.inboxList.resetEntries();
      this.panel.getTab(ChatTab.INBOX).setBadgeCount(0);
      GameActions.userAction(ClientActionType.INBOX_MARK_ALL_READ, this.panel.game.getUser(), null, null);
   }
}
