/*
 * When the disable-invites toggle changes, updates the panel's invites row and stores the toggle
 * state on the user. It then sends an INBOX_DISABLE_INVITES user action carrying that state. The
 * toggle is read afresh for each of the three uses.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.HashMap;
import java.util.Map;

class DisableInvitesListener extends ChangeListener {
   final SocialPanel panel;

   DisableInvitesListener(SocialPanel panel) {
      this.panel = panel;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      this.panel.updateInvitesRow(this.panel.disableInvitesButton.isToggled());
      this.panel.game.getUser().setInviteSetting(this.panel.disableInvitesButton.isToggled());
      Map<ActionExtraKey, String> params = new HashMap<>();
      // The TYPE extra is inverted: a toggled button sends "0", an untoggled one "1".
      params.put(ActionExtraKey.TYPE, this.panel.disableInvitesButton.isToggled()?"0":"1");
      GameActions.userAction(ClientActionType.INBOX_DISABLE_INVITES, this.panel.game.getUser(), params, null);
   }
}
