/*
 * Sends the finish-cooldown request when the cooldown cost button changes. The request names the
 * current world and passes a FinishCooldownCallback that refreshes the war map on success.
 */
package com.prirevik.titanempires.ui.war;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.prirevik.titanempires.GameApplication;
import com.prirevik.titanempires.game.GameActions;
import com.prirevik.titanempires.messages.ClientActionType;

class FinishCooldownListener extends ChangeListener {
    final CityWarPanel panel;
    final GameApplication app;

    FinishCooldownListener(CityWarPanel cityWarPanel, GameApplication app) {
        this.panel = cityWarPanel;
        this.app = app;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        // The third argument is null, and the callback gets this listener so it can reach the app.
        GameActions.userAction(ClientActionType.FINISH_WAR_ATTACK_COOLDOWN, app.getWorld(), null, new FinishCooldownCallback(this));
    }
}
