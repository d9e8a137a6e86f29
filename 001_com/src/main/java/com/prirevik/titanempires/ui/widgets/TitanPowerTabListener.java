package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Tab handler that shows the titan power ranking list of the leaderboard.
 */
class TitanPowerTabListener extends ChangeListener {
    final LeaderboardPanel panel;

    TitanPowerTabListener(LeaderboardPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.panel.showTitanPower();
    }
}
