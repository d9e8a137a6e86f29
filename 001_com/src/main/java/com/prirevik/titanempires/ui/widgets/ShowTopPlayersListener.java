/*
 * Change listener that calls showTopPlayers on its leaderboard panel each time the control it is
 * attached to fires a change event.
 */
package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

class ShowTopPlayersListener extends ChangeListener {
    final LeaderboardPanel panel;

    ShowTopPlayersListener(LeaderboardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        panel.showTopPlayers();
    }
}
