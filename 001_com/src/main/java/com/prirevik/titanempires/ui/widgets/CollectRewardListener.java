/*
 * Sends the claim request when the panel's claim button changes. It passes the panel's timestamp
 * as the reward ID and hands the result to CollectRewardCallback.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;
import com.prirevik.titanempires.messages.ActionExtraKey;

import java.util.EnumMap;
import java.util.Map;

class CollectRewardListener extends ChangeListener {
   final LeagueRewardPanel panel;

   CollectRewardListener(LeagueRewardPanel panel) {
      this.panel = panel;
   }

   @Override
   public void changed(ChangeEvent event, Actor actor) {
      // The button is disabled before the request goes out, so repeated taps cannot send a second
      // claim while the first is pending.
      this.panel.button.setDisabled(true);
      Map params = new EnumMap(ActionExtraKey.class);
      params.put(ActionExtraKey.ID, Long.toString(this.panel.timestamp));
      GameActions.userAction(ClientActionType.COLLECT_LEAGUE_REWARDS, this.panel.game.getWorld(), params, new CollectRewardCallback(this));
   }
}
