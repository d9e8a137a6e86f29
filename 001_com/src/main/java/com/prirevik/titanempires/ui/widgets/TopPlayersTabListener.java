package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Tab handler that shows the top players list of the leaderboard.
 */
class TopPlayersTabListener extends ChangeListener {
    final LeaderboardPanel panel;

    TopPlayersTabListener(LeaderboardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.panel.showTopPlayers();
    }
}
